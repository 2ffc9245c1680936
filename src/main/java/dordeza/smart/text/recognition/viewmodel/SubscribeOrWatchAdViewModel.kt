/*
 * Only holds the SubscribeOrWatchAdRepository it is built with and keeps no state or logic.
 */
package dordeza.smart.text.recognition.viewmodel

import app.smart.text.recognition.repository.SubscribeOrWatchAdRepository

import androidx.lifecycle.ViewModel

class SubscribeOrWatchAdViewModel(val repository: SubscribeOrWatchAdRepository) : ViewModel()
