/*
 * Stores cache entries on disk through DiskLruCache and exposes each entry as a metadata file and
 * a data file behind the Cache interface. Keys are hashed before they reach the LRU cache. Editors
 * and snapshots are wrapped so callers can move between them: a snapshot can open an editor, and
 * an editor can commit and hand back a fresh snapshot.
 */
package disk.cache

import concurrent.TaskRunner
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class DiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    taskRunner: TaskRunner
) : Cache {
    private val lruCache: DiskLruCache

    init {
        lruCache = DiskLruCache(fileSystem, directory, taskRunner, maxSize, 1, 2)
    }

    companion object {
    }

    /**
     * The MD5 hex digest turns any key into a fixed 32-character lowercase name, so keys of any
     * length or character set fit as entry names.
     */
    private fun hashKey(key: String): String {
        return key.encodeUtf8().md5().hex()
    }

    /**
     * Returns null whenever the LRU cache gives no editor for the hashed key.
     */
    override fun edit(key: String): Cache.CacheEditor? {
        return lruCache.edit(hashKey(key))?.let { editor ->
            EditorImpl(editor)
        }
    }

    override fun get(key: String): Cache.CacheSnapshot? {
        return lruCache.get(hashKey(key))?.let { snapshot ->
            SnapshotImpl(snapshot)
        }
    }

    private class EditorImpl(private val editor: DiskLruCache.Editor) : Cache.CacheEditor {
        /**
         * Index 1 holds the data and index 0 the metadata, the same layout SnapshotImpl reads.
         */
        override val data: Path
            get() = editor.file(1)

        override val metadata: Path
            get() = editor.file(0)

        /**
         * Each read commits the edit and opens a snapshot of the result, giving null when none
         * comes back.
         */
        override val snapshot: Cache.CacheSnapshot?
            get() = editor.commitAndGet()?.let { snapshot ->
                SnapshotImpl(snapshot)
            }

        override fun commit() {
            editor.commit()
        }
    }

    private class SnapshotImpl(private val snapshot: DiskLruCache.Snapshot) : Cache.CacheSnapshot {
        override val data: Path
            get() = snapshot.file(1)

        override val editor: Cache.CacheEditor?
            get() = snapshot.edit()?.let { DiskCache.EditorImpl(it) }

        override fun close() {
            snapshot.close()
        }

        override val metadata: Path
            get() = snapshot.file(0)
    }
}
