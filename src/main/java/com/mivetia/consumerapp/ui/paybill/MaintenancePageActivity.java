/*
 * Shows a maintenance screen whose text comes from the "MAINTENANCE_MESSAGE" intent extra, with a
 * back button that runs the same handling as the system back key.
 */
package com.mivetia.consumerapp.ui.paybill;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.ui.shared.components.CustomFontTextView;

import ui.base.BaseActivity;

public class MaintenancePageActivity extends BaseActivity {

  private CustomFontTextView messageView;
  private ImageButton backButton;
  private String maintenanceMessage = "";

  @Override
  protected String getScreenTitle() {
    return "maintenance";
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_maintenance);
    messageView = findViewById(R.id.maintenance_messgae);
    backButton = findViewById(R.id.back_button);
    // The empty default is always replaced here, with null when the extra is absent.
    maintenanceMessage = getIntent().getStringExtra("MAINTENANCE_MESSAGE");
    messageView.setText(maintenanceMessage);

    // The button calls onBackPressed rather than finish, so back-key and button exits behave the
    // same.
    backButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(final View v) {
        onBackPressed();
      }
    });
  }
}
