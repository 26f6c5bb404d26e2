/*
 * Runs a base MVI view model: setEvent emits on a shared flow that a collector started in init
 * forwards to handleEvent, setState replaces the StateFlow value through a reducer lambda, and
 * setEffect sends one-shot effects through a channel exposed as a flow. All emission runs in
 * viewModelScope.
 */
package com.bravanex.checkout.ui.base

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravanex.checkout.Checkout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * MVI viewmodel for handling events and states.
 *
 * @param Event
 * @param State
 * @param Effect
 */
abstract class BaseViewModel<Event : UiEvent, State : UiState, Effect : UiEffect> : ViewModel() {
    /**
     * Lazy because _uiState is built during base construction, before subclass fields are
     * initialized, so createInitialState runs at that moment.
     */
    private val initialState: State by lazy { createInitialState() }

    abstract fun createInitialState(): State

    private val _uiState: MutableStateFlow<State> = MutableStateFlow(initialState)
    val uiState: StateFlow<State> = _uiState.asStateFlow()


    /**
     * With no replay or buffer, emit suspends until the collector takes the event, and an event
     * emitted with no collector is dropped.
     */
    private val _event: MutableSharedFlow<Event> = MutableSharedFlow()
    val event = _event.asSharedFlow()

    /**
     * As a rendezvous channel, send suspends until something collects effect, so an effect set
     * while nothing collects waits rather than being lost, and each goes to one collector.
     */
    private val _effect: Channel<Effect> = Channel()
    val effect = _effect.receiveAsFlow()

    init {
        subscribeEvents()
    }

    private fun subscribeEvents() {
        viewModelScope.launch {
            event.collect {
                handleEvent(it)
            }
        }
    }

    /**
     * Handle the incoming event.
     *
     * @param event
     */
    abstract fun handleEvent(event: Event)

    /**
     * Get the current state.
     */
    val state: State
        get() = uiState.value


    /**
     * Set the UI event.
     *
     * @param event
     */
    fun setEvent(event: Event) {

        if (Checkout.isInfo(Checkout.logger)) Log.i("Checkout", "setEvent: $event")

        viewModelScope.launch { _event.emit(event) }
    }

    /**
     * Set the UI state.
     *
     * @param reduce
     */
    fun setState(reduce: State.() -> State) {
        val newState = state.reduce()

        if (Checkout.isInfo(Checkout.logger)) Log.i("Checkout", "setState: $newState")

        _uiState.update { newState }
    }

    /**
     * Set the UI effect.
     *
     * @param builder
     */
    fun setEffect(builder: () -> Effect) {
        val effectValue = builder()

        if (Checkout.isInfo(Checkout.logger)) Log.i("Checkout", "setEffect: $effectValue")

        viewModelScope.launch { _effect.send(effectValue) }
    }
}
