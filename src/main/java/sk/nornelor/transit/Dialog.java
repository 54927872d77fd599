/*
 * Dialog-themed activity whose content layout and title come from static fields set before it is
 * started, with a ValuePicker in a static field as its callback. onCreate finishes at once as
 * cancelled when no layout is set. Otherwise it binds whichever of the message, seek bar, list and
 * buttons the layout contains, and wires listeners only for those present. The seek bar and list
 * listeners are attached only when a callback exists, and that callback is then given this dialog
 * and told it was created.
 */
package sk.nornelor.transit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

public final class Dialog extends AppCompatActivity {

  ValuePicker callback;
  /**
   * Copied into callback once in onCreate; it must be set before the activity starts for the
   * dialog to report back.
   */
  public static ValuePicker sharedCallback;

  public TextView message;
  public SeekBar seekBar;
  public ListView listView;
  public LinearLayout buttonPanel;
  public Button cancelButton;
  public Button okButton;

  public static int contentLayout;
  public static String title;
  int minValue;

  public InfoListAdapter adapter;

  /**
   * The seek bar always starts at 0, so min is stored and subtracted; e.g. min 5, max 20 and value
   * 8 set max 15 and progress 3, and getValue returns 5 + 3 = 8.
   */
  public void setRange(int min, int max, int value) {
    minValue = min;
    seekBar.setMax(max - min);
    try {
      seekBar.setProgress(value - min);
    } catch (Exception e) {
      // ignore
    }
    if (callback != null) {
      callback.onValueChanged(getValue());
    }
  }

  public int getValue() {
    return minValue + seekBar.getProgress();
  }

  @Override
  public void onBackPressed() {
    setResult(RESULT_CANCELED);
    finish();
    if (callback != null) {
      callback.onCancel();
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setTheme(App.getInstance().getSettings().isDarkTheme() ?
        R.style.Theme_AppCompat_Dialog : R.style.Theme_AppCompat_Light_Dialog);
    super.onCreate(savedInstanceState);
    if (contentLayout == 0) {
      setResult(RESULT_CANCELED);
      finish();
      return;
    }
    setContentView(contentLayout);
    setTitle(title);
    getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT);

    callback = sharedCallback;

    message = (TextView) findViewById(R.id.message);
    seekBar = (SeekBar) findViewById(R.id.seekBar1);
    listView = (ListView) findViewById(R.id.listView1);
    buttonPanel = (LinearLayout) findViewById(R.id.buttonPanel);
    cancelButton = (Button) findViewById(R.id.cancel);
    okButton = (Button) findViewById(R.id.ok);

    if (okButton != null) {
      okButton.setOnClickListener(new DialogOkListener(this));
    }
    if (cancelButton != null) {
      cancelButton.setOnClickListener(new DialogCancelListener(this));
    }

    if (callback != null) {
      if (seekBar != null) {
        seekBar.setOnSeekBarChangeListener(new DialogSeekBarListener(this));
      }
      if (listView != null) {
        listView.setOnItemClickListener(new DialogItemClickListener(this));
      }
      callback.dialog = this;
      callback.onDialogCreated();
    }
  }

  public void setListAdapter(InfoListAdapter adapter) {
    this.adapter = adapter;
    listView.setAdapter(adapter);
  }
}
