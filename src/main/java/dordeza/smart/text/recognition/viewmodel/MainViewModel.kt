/*
 * Only holds the MainRepository it is built with and keeps no state.
 */
package dordeza.smart.text.recognition.viewmodel

import app.smart.text.recognition.repository.MainRepository

import androidx.lifecycle.ViewModel

class MainViewModel(val mainRepository: MainRepository) : ViewModel()
