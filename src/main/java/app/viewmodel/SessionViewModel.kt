/*
 * Declares a ViewModel with no members of its own, built from a BaseRepository constructor
 * argument.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.login.BaseRepository

class SessionViewModel(repository: BaseRepository) : ViewModel()
