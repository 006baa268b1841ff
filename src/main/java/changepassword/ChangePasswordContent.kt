/*
 * Renders a form of three masked fields whose text lives in remembered Compose state, and on a tap
 * of the save text runs ChangePasswordState.check on the entries. The returned message is kept and
 * shown in red under the fields; a null result clears it and passes the three entries to the
 * listener. Entries and error survive recomposition but are lost when the form leaves the
 * composition.
 */
package changepassword

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.changePassword.AMSChangePasswordView
import com.appmysite.baselibrary.theme.ThemeColors

/**
 * The change-password form: old, new and re-entered password. Save shows the first rule the entries break,
 * else hands them to the state's listener.
 */
@Composable
fun ChangePasswordContent(view: AMSChangePasswordView, state: ChangePasswordState) {
    val color = ThemeColors.textColor()
    // Each field's text is remembered here; the nested Field only draws and reports edits, so
    // every keystroke writes back and recomposes.
    var old by remember { mutableStateOf("") }
    var new by remember { mutableStateOf("") }
    var reenter by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    // Local composable helper: a label above a bordered, masked text field, with value and change
    // callback supplied by the caller.
    @Composable
    fun Field(label: String, value: String, onChange: (String) -> Unit) {
        Text(label, Modifier.padding(top = 16.dp), color = color)
        BasicTextField(
            value, onChange,
            Modifier.fillMaxWidth().border(1.dp, ThemeColors.lightBorderGrey, RoundedCornerShape(6.dp)).padding(12.dp),
            visualTransformation = PasswordVisualTransformation()
        )
    }
    Column(Modifier.fillMaxWidth().padding(20.dp)) {
        Field(state.oldPasswordLabel, old) { old = it }
        Field(state.newPasswordLabel, new) { new = it }
        Field(state.reenterLabel, reenter) { reenter = it }
        // Shown only while the last save attempt failed; it stays until the next tap on save, even
        // after the entry is corrected.
        error?.let { Text(it, Modifier.padding(top = 12.dp), color = Color.Red) }
        Text(
            state.saveLabel,
            Modifier.padding(top = 24.dp).fillMaxWidth().clickable {
                // For example old "abc12345", new "short", re-entered "short": check returns
                // invalidLengthError because 5 is below the default minLength of 8, so nothing is
                // sent.
                error = state.check(old, new, reenter)
                // Reads error after the assignment; a passing check has also cleared any earlier
                // message.
                if (error == null) state.listener?.submitPasswordChange(old, new, reenter)
            }.padding(12.dp),
            color = color
        )
    }
}
