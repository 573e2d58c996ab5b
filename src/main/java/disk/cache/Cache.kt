package disk.cache

import okio.FileSystem
import okio.Path

/**
 * Entries on disk found by a string key, each made of a metadata file and a data file.
 */
interface Cache {
    val fileSystem: FileSystem

    /** Opens the entry of [key] for writing, or null while it is written by another editor. */
    fun edit(key: String): CacheEditor?

    /** The entry of [key] for reading, or null if there is none. */
    fun get(key: String): CacheSnapshot?

    interface CacheSnapshot {
        val metadata: Path
        val data: Path

        /** Closes this snapshot and opens its entry for writing, or null if it can't be. */
        val editor: CacheEditor?

        fun close()
    }

    interface CacheEditor {
        val metadata: Path
        val data: Path

        /** Commits the edit and opens the entry for reading. */
        val snapshot: CacheSnapshot?

        fun commit()
    }
}
