/*
 * Declares a ViewModel with no members of its own, built from a DefaultRepository constructor
 * argument.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.data.repository.DefaultRepository

class SettingsViewModel(repository: DefaultRepository) : ViewModel()
