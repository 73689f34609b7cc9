/*
 * Reads a PIN from a text field when the save button is pressed. An empty entry is refused with a
 * toast; any other entry is stored in shared preferences and the screen is closed.
 */
package antitheft.bgdapps.happyness.ro.antitheftlite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * PIN screen, started from Settings by the action "antitheft.bgdapps.happyness.ro.Pin". The
 * entered PIN is saved under "pin" in the same "Prefs" file.
 */
public class Pin extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        final EditText pinField = (EditText) findViewById(R.id.pinField);
        Button savePIN = (Button) findViewById(R.id.btnSavePIN);
        savePIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String pin = pinField.getText().toString();

                // Only a zero-length string is refused, so whitespace is saved as typed. After a
                // refusal the screen stays open for another try.
                if (pin.isEmpty()) {

                    Toast.makeText(Pin.this, "Please enter a PIN...", Toast.LENGTH_SHORT).show();

                } else {

                    SharedPreferences preferences = getSharedPreferences(Settings.PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("pin", pin);
                    // apply makes the new value visible at once to readers in this process. A
                    // later save replaces the earlier PIN under the same key.
                    editor.apply();

                    // Finishing happens only after a save, so an empty entry leaves isFinishing
                    // false.
                    finish();
                }
            }
        });
    }
}
