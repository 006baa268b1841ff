/*
 * Declares a ViewModel whose constructor takes ViewModelDependencies but never stores them.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.data.repository.ViewModelDependencies

class StubViewModel(
    dependencies: ViewModelDependencies
) : ViewModel()
