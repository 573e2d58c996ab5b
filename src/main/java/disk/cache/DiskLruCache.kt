package disk.cache

import concurrent.TaskRunner
import okio.FileSystem
import okio.Path

/**
 * A cache of entries in [directory], each of [valueCount] files named "key.index", bounded to
 * [maxSize] bytes by dropping the least recently used entries. An edit writes "key.index.tmp" files
 * that replace the entry's files when it is committed. A "version" file holds [appVersion] and
 * [valueCount]; when they change, the old entries are dropped.
 */
class DiskLruCache(
    private val fileSystem: FileSystem,
    private val directory: Path,
    private val taskRunner: TaskRunner,
    private val maxSize: Long,
    private val appVersion: Int,
    private val valueCount: Int
) {
    private val entries = LinkedHashMap<String, Entry>(0, 0.75f, true)
    private var size = 0L
    private var initialized = false
    private var trimScheduled = false

    internal inner class Entry(val key: String) {
        var readable = false
        var size = 0L
        var editor: Editor? = null
        var readers = 0
        fun cleanFile(index: Int) = directory / "$key.$index"
        fun dirtyFile(index: Int) = directory / "$key.$index.tmp"
    }

    @Synchronized
    private fun initialize() {
        if (initialized) return
        fileSystem.createDirectories(directory)
        val versionFile = directory / "version"
        val version = "$appVersion $valueCount"
        val current = if (fileSystem.exists(versionFile)) fileSystem.read(versionFile) { readUtf8() } else null
        if (current != version) {
            fileSystem.list(directory).forEach { fileSystem.delete(it) }
            fileSystem.write(versionFile) { writeUtf8(version) }
        }
        // An entry is kept when all its files are there; edits left from an earlier run are dropped.
        val names = fileSystem.list(directory).map { it.name }
        names.filter { it.endsWith(".tmp") }.forEach { fileSystem.delete(directory / it) }
        names.filter { it.endsWith(".0") }.map { it.removeSuffix(".0") }.forEach { key ->
            val entry = Entry(key)
            if ((0 until valueCount).all { fileSystem.exists(entry.cleanFile(it)) }) {
                entry.readable = true
                entry.size = (0 until valueCount).sumOf { fileSystem.metadata(entry.cleanFile(it)).size ?: 0L }
                entries[key] = entry
                size += entry.size
            }
        }
        initialized = true
    }

    /** Opens the entry of [key] for writing, or null while another editor has it. */
    @Synchronized
    fun edit(key: String): Editor? {
        initialize()
        val entry = entries.getOrPut(key) { Entry(key) }
        if (entry.editor != null) return null
        return Editor(entry).also { entry.editor = it }
    }

    /** The readable entry of [key], now the most recently used, or null. */
    @Synchronized
    fun get(key: String): Snapshot? {
        initialize()
        val entry = entries[key] ?: return null
        return if (entry.readable) Snapshot(entry) else null
    }

    @Synchronized
    private fun complete(editor: Editor) {
        val entry = editor.entry
        for (index in 0 until valueCount) {
            val dirty = entry.dirtyFile(index)
            if (fileSystem.exists(dirty)) fileSystem.atomicMove(dirty, entry.cleanFile(index))
        }
        entry.editor = null
        size -= entry.size
        entry.readable = (0 until valueCount).all { fileSystem.exists(entry.cleanFile(it)) }
        entry.size = if (entry.readable) {
            (0 until valueCount).sumOf { fileSystem.metadata(entry.cleanFile(it)).size ?: 0L }
        } else 0L
        size += entry.size
        if (!entry.readable) {
            for (index in 0 until valueCount) fileSystem.delete(entry.cleanFile(index))
            entries.remove(entry.key)
        }
        if (size > maxSize && !trimScheduled) {
            trimScheduled = true
            taskRunner.execute { trimToSize() }
        }
    }

    @Synchronized
    private fun trimToSize() {
        trimScheduled = false
        // The map is in access order, so the least recently used entries come first.
        val iterator = entries.values.iterator()
        while (size > maxSize && iterator.hasNext()) {
            val entry = iterator.next()
            // An entry being edited or read keeps its files until a later trim.
            if (entry.editor != null || entry.readers > 0) continue
            for (index in 0 until valueCount) fileSystem.delete(entry.cleanFile(index))
            size -= entry.size
            iterator.remove()
        }
    }

    inner class Editor internal constructor(internal val entry: Entry) {
        /** The file that becomes value [index] of the entry when the edit is committed. */
        fun file(index: Int): Path {
            val file = entry.dirtyFile(index)
            if (!fileSystem.exists(file)) {
                // Starts from the current value, so an edit may change one file and keep the other.
                if (fileSystem.exists(entry.cleanFile(index))) fileSystem.copy(entry.cleanFile(index), file)
                else fileSystem.write(file) {}
            }
            return file
        }

        fun commit() {
            complete(this)
        }

        /** Commits the edit and opens the entry for reading. */
        fun commitAndGet(): Snapshot? {
            commit()
            return get(entry.key)
        }
    }

    inner class Snapshot internal constructor(private val entry: Entry) {
        private var closed = false

        init {
            entry.readers++
        }

        fun file(index: Int): Path {
            check(!closed) { "snapshot is closed" }
            return entry.cleanFile(index)
        }

        /** Closes this snapshot and opens its entry for writing. */
        fun edit(): Editor? {
            close()
            return edit(entry.key)
        }

        fun close() {
            synchronized(this@DiskLruCache) {
                if (!closed) entry.readers--
                closed = true
            }
        }
    }
}
