package concurrent

import java.util.concurrent.Executor

/**
 * Runs background work, such as trimming a disk cache to its size, on its executor.
 */
class TaskRunner(private val executor: Executor) {
    fun execute(task: () -> Unit) {
        executor.execute(task)
    }
}
