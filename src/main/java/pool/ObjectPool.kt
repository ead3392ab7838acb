/*
 * A fixed-capacity stack. acquire pops the most recently released object, or returns null when the
 * pool is empty. release pushes an object and silently drops it when the pool is full.
 * releaseUnique throws if the same reference is already held, and returns false when the pool is
 * full.
 */
package pool

import actions.ActionRunnable

open class ObjectPool(maxSize: Int) {
  val items: Array<Any?>
  var size: Int = 0

  constructor() : this(256)

  init {
    require(maxSize > 0) { "The max pool size must be > 0" }
    this.items = arrayOfNulls(maxSize)
  }

  open fun acquire(): Any? {
    if (size > 0) {
      val lastIndex = size - 1
      val instance = items[lastIndex]
      // Clearing the slot stops the pool from keeping a reference to the object it handed out.
      items[lastIndex] = null
      size--
      return instance
    }
    return null
  }

  open fun release(instance: ActionRunnable) {
    if (size < items.size) {
      items[size] = instance
      ++size
    }
  }

  open fun releaseUnique(instance: Any): Boolean {
    for (i in 0..<size) {
      if (items[i] === instance) {
        throw IllegalStateException("Already in the pool!");
      }
    }
    if (size < items.size) {
      items[size] = instance
      ++size
      return true
    }
    return false
  }
}
