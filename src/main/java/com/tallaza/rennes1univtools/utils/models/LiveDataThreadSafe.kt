/*
 * Wraps each lifecycle-bound observer so that it is called at most once per setValue. setValue
 * marks every wrapper pending before dispatching, and a wrapper passes a value on only if it can
 * clear its flag. An observer added after a value was set therefore does not get that value
 * replayed when it becomes active. The wrappers are tracked per owner so the caller's own observer
 * can be matched later.
 */
package com.tallaza.rennes1univtools.utils.models

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class LiveDataThreadSafe<T> : MediatorLiveData<T>() {
    // Wrapped observers per owner; each is flagged pending on every setValue
    private val observers = ConcurrentHashMap<LifecycleOwner, MutableSet<ObserverWrapper<in T>>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        observers[owner]
                ?.add(wrapper)
                ?: with(Collections.newSetFromMap(ConcurrentHashMap<ObserverWrapper<in T>, Boolean>())) {
            add(wrapper)

            observers[owner] = this
        }
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // An owner's entry is dropped once its last wrapper is removed. The caller's own observer
        // stands for the wrapper that was registered for it.
        observers.forEach { entry ->
            entry.value.filter { it === observer || it.observer === observer }.forEach { wrapper ->
                if (entry.value.remove(wrapper) && entry.value.isEmpty()) observers.remove(entry.key)
                super.removeObserver(wrapper)
            }
        }
        // This also removes observers that were registered directly, such as through
        // observeForever, which are never wrapped.
        super.removeObserver(observer)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        observers.remove(owner)
        super.removeObservers(owner)
    }

    @MainThread
    override fun setValue(value: T) {
        observers.forEach { it.value.forEach { wrapper -> wrapper.pending.set(true) } }
        super.setValue(value)
    }

    private class ObserverWrapper<T>(val observer: Observer<T>) : Observer<T> {
        val pending = AtomicBoolean(false)

        override fun onChanged(value: T) {
            if (pending.compareAndSet(true, false)) observer.onChanged(value)
        }
    }
}
