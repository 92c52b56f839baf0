package brarolin.dz.base.ui.activity.develop;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import brarolin.dz.base.model.MenuItem2;
import brarolin.dz.base.model.SettingItem;
import brarolin.dz.base.util.DeveloperLauncher;

/** Developer screen that shows the DeveloperLauncher's global config: host, switches and extra actions. */
public class DeveloperActivity extends Activity {

    public interface Callback {
        void onHostChanged(String host);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DeveloperLauncher.DeveloperBuilder config = DeveloperLauncher.getGlobalDeveloperConfig();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);
        if (config == null) {
            finish();
            return;
        }
        config.activity = this;
        addText(layout, config.title);
        addText(layout, config.description);
        if (config.callback != null) {
            final EditText hostInput = new EditText(this);
            hostInput.setText(config.title);
            layout.addView(hostInput);
            Button save = new Button(this);
            save.setText("OK");
            save.setOnClickListener(v -> config.callback.onHostChanged(hostInput.getText().toString().trim()));
            layout.addView(save);
        }
        if (config.plugins != null) {
            for (SettingItem item : config.plugins) {
                Switch toggle = new Switch(this);
                toggle.setText(item.title);
                toggle.setChecked(item.checked);
                toggle.setOnCheckedChangeListener(item.checkedListener);
                layout.addView(toggle);
                addText(layout, item.hint);
            }
        }
        if (config.extras != null) {
            for (MenuItem2 item : config.extras) {
                Button button = new Button(this);
                button.setText(item.title + "\n" + item.subtitle);
                button.setOnClickListener(item.clickListener);
                layout.addView(button);
            }
        }
    }

    private void addText(LinearLayout layout, String text) {
        if (text == null || text.length() == 0) return;
        TextView textView = new TextView(this);
        textView.setText(text);
        layout.addView(textView);
    }

    @Override
    protected void onDestroy() {
        DeveloperLauncher.DeveloperBuilder config = DeveloperLauncher.getGlobalDeveloperConfig();
        if (config != null && config.activity == this) config.activity = null;
        super.onDestroy();
    }
}
