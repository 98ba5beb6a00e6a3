/*
 * Shows the user's notifications, loading them through DataManager each time the screen resumes
 * and switching among the progress, list, empty and error views with showOnly. onCreate reads the
 * unread marker and last-read date from a NotificationManager and hands them, with the shared
 * notifications list, to the adapter. The first time a response object is handled (isInitialized),
 * entries starting at or after the last-read date are counted, and any count above zero posts a
 * mark-read request. A 401 carrying one specific error code opens a prompt dialog that refreshes
 * the session and restarts. Closing the screen invalidates DataManager's data.
 */
package com.mivetia.consumerapp.ui.notification;

import app.util.StatusBarUtils;
import app.util.DialogFactory;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.NotificationResponseModel;
import com.mivetia.consumerapp.engine.comms.models.NotificationShowDataModel;
import com.mivetia.consumerapp.engine.comms.models.ReadNotificationModel;
import com.mivetia.consumerapp.engine.data.DataListener;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.engine.data.NotificationManager;

import api.ApiManager;
import api.Refreshable;
import api.ResponseCallback;

import app.storage.SessionPreferences;

import errors.ApiError;

import errors.DialogTextProvider;

import adapters.NotificationAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import ui.base.BaseActivity;

public class NotificationActivity extends BaseActivity {

    /**
     * Passed to the adapter in onCreate; populateNotifications clears and refills this same
     * instance rather than assigning a new list, and notifyDataSetChanged is called afterwards.
     */
    private List<NotificationShowDataModel> notifications = new ArrayList<>();
    private ProgressBar progressBar;
    private LinearLayout contentLayout;
    private RecyclerView recyclerView;
    private View errorView;
    private View emptyView;
    /**
     * The state view currently shown by showOnly; null until the first call.
     */
    private View currentView;
    private TextView errorText;
    private Button retryButton;
    private NotificationAdapter adapter;
    String unreadNotification;
    /**
     * Stays null when no date is stored or the stored text fails to parse; countNewNotifications
     * then counts a single new notification.
     */
    Date lastReadDate;
    /**
     * Only ever increased in the shown code, so once it is above zero every later counting pass
     * posts another mark-read request.
     */
    int newNotificationCount = 0;

    /**
     * Holds the last entry parsed in response order, not the first entry after sorting.
     */
    private NotificationShowDataModel lastNotification;

    @Override
    protected String getScreenTitle() {
        return "notifications";
    }

    @Override
    public void finish() {
        // super.finish runs first, then the shared data is invalidated and the close transition
        // overrides the default one.
        super.finish();
        DataManager.getManager().invalidate();
        overridePendingTransition(2130772003, 2130772004);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492897);
        setupToolbar();
        setToolbarTitleRes(2131755377);
        StatusBarUtils.setupStatusBar(this, getResources().getColor(2131099726));
        progressBar = findViewById(R.id.progressBar);
        contentLayout = findViewById(R.id.notification_screen);
        recyclerView = findViewById(R.id.notificationList);
        errorView = findViewById(R.id.errorView);
        emptyView = findViewById(R.id.emptyView);
        errorText = findViewById(R.id.lblErrorMessage);
        retryButton = findViewById(R.id.btnRetry);
        // All four state views start hidden while currentView is null, so the first showOnly call
        // only has to make its target visible.
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        NotificationManager manager = new NotificationManager();

        unreadNotification = manager.getUnreadNotification();
        String lastReadDateString = manager.getLastReadOnDate();
        // The pattern has no zone field, so text is read in the device's default time zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        if(lastReadDateString != null) {
            try {
                lastReadDate = dateFormat.parse(lastReadDateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        adapter = new NotificationAdapter(notifications, unreadNotification, lastReadDate);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        // Registered here and removed in onDestroy; its callback is empty.
        DataManager.getManager().addDataManagerListener(dataListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(2131558404, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        DataManager.getManager().removeDataManagerListener(dataListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_close) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Do nothing for now.
    private DataManager.DataManagerListener dataListener = new DataManager.DataManagerListener() {
        @Override
        public void onDataInvalidated() {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume, not just in onCreate, reloads the list whenever the user comes
        // back to this screen.
        fetchNotifications();
    }

    /**
     * Returns true only for an ApiError with status 401 whose code equals the given string
     * resource, after showing the overlay and a prompt whose refresh restarts the session. Any
     * other error, including one that is not an ApiError, returns false so the caller falls back
     * to the data or the error view.
     */
    private boolean handleUnauthorized(DialogTextProvider error) {

        ApiError e;

        if (error instanceof ApiError) {
            e = (ApiError)error;
            if (e.getStatusCode() == 401) {

                if (error.getErrorCode().equals(getString(2131755458))) {

                    showScreenshotOverlay();
                    DialogFactory.showPromptDialog(this, new Refreshable() {
                        @Override
                        public void refresh() {
                            refreshSessionThenRestart();
                        }
                    });
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * With lastReadDate at 10:00 and entries starting at 09:00, 10:00 and 11:00, the count grows
     * by 2, since an equal time counts as new. Entries whose start fails to parse are skipped;
     * with no lastReadDate the count grows by exactly 1 whatever the size.
     */
    private void countNewNotifications(NotificationResponseModel response, int size) {
        if (lastReadDate != null) {
            for (int i = 0; i < size; i++) {
                try {
                    String dateString = response.getNotifications().get(i).getValidityStart();
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    Date date = dateFormat.parse(dateString);
                    if (date.after(lastReadDate) || date.equals(lastReadDate)) {
                        newNotificationCount += 1;
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception j) {

                    }

                }
            }
        } else {
            newNotificationCount += 1;
        }
        // At most one mark-read request is posted per counting pass.
        if (newNotificationCount > 0) {
            markNotificationsRead();
        }
    }

    private void populateNotifications(NotificationResponseModel response, int size){

        // Clearing first keeps repeated fetches from appending duplicates to the shown list.
        if(notifications != null) notifications.clear();

        for (int i = 0; i < size; i++) {
            try {
                String startString = response.getNotifications().get(i).getValidityStart();
                DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                // A start that fails to parse throws, and the empty catch drops that entry from
                // the list.
                Date startDate = dateFormatter.parse(startString);
                // The shown date uses dd.MM.yyyy, while the raw validity start is kept in the
                // model for sorting.
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd.MM.yyyy");
                String displayDate = displayFormat.format(startDate);
                lastNotification = new NotificationShowDataModel(response.getNotifications().get(i).getMessage(),displayDate, response.getNotifications().get(i).getValidityStart());
                notifications.add(lastNotification);
            } catch (Exception e) {
            }
        }
        // Sorts newest first by comparing the raw strings; with the fixed-width
        // yyyy-MM-ddTHH:mm:ss form, text order matches time order, so a start at T11:00:00 sorts
        // before one at T09:00:00. A null start throws inside the comparator and is treated as
        // equal (0).
        Collections.sort(notifications, new Comparator<NotificationShowDataModel>() {
            @Override
            public int compare(NotificationShowDataModel o1, NotificationShowDataModel o2) {
                int result = 0;
                try {
                    if (o1.getValidityStart().compareToIgnoreCase(o2.getValidityStart()) > 0) {
                        result = -1;
                    } else if (o1.getValidityStart().compareToIgnoreCase(o2.getValidityStart()) < 0) {
                        result = 1;
                    } }catch (Exception e){}

                return result;
            }
        });

    }
    private void fetchNotifications() {
        DataManager.getManager().requestNotification(new DataListener<NotificationResponseModel>() {

            @Override
            public void onUpdateStarted() {
                showOnly(progressBar);
            }

            @Override
            public void onUpdateCompleted(NotificationResponseModel data) {

                if (data != null) {
                    // A non-null response is expected to carry a non-null list; an empty one gives
                    // the empty view.
                    int size = data.getNotifications().size();
                    if (size == 0) {
                        showEmptyState();
                    } else {
                        // Clearing the flag after counting means the same response object is
                        // counted and marked read only once, even if it is delivered again.
                        if (data.isInitialized) {
                            countNewNotifications(data, size);
                            data.isInitialized = false;
                        }
                        populateNotifications(data, size);
                        adapter.notifyDataSetChanged();
                        showOnly(recyclerView);
                    }
                } else {
                    // Set up empty view
                    showEmptyState();
                }
            }

            @Override
            public void onUpdateFailed(NotificationResponseModel data, DialogTextProvider error) {
                // A failure that still carries data is shown just like a success; only when no
                // data came back is the error view with its retry button used.
                boolean handled = handleUnauthorized(error);
                if (!handled) {
                    if (data != null) {
                        int size = data.getNotifications().size();
                        if (size == 0) {
                            showEmptyState();
                        } else {
                            if (data.isInitialized) {
                                countNewNotifications(data, size);
                                data.isInitialized = false;
                            }
                            populateNotifications(data, size);
                            adapter.notifyDataSetChanged();
                            showOnly(recyclerView);
                        }
                    } else {
                        showError(error);
                    }
                }


            }
        });
        // Runs right after the request is issued, redrawing the list from its current contents.
        adapter.notifyDataSetChanged();
    }

    /**
     * The response is not used: the start and completion callbacks are empty, and only a 401 with
     * the same error code as in handleUnauthorized triggers the session prompt.
     */
    private void markNotificationsRead() {
        ReadNotificationModel model = new ReadNotificationModel();
        model.setCustomerId(SessionPreferences.getInstance().getCustomerId());
        ApiManager.getInstance().markNotificationsRead(SessionPreferences.getInstance().getCustomerId(), model, new ResponseCallback<Void>() {
            @Override
            public void onRequestStarted() {

            }

            @Override
            public void onRequestCompleted(Void data) {

            }

            @Override
            public void onRequestFailed(ApiError error) {
                if (error.getStatusCode() == 401) {
                    if (error.getErrorCode().equals(getString(2131755458))) {
                        showScreenshotOverlay();
                        DialogFactory.showPromptDialog(NotificationActivity.this, new Refreshable() {
                            @Override
                            public void refresh() {
                                refreshSessionThenRestart();
                            }
                        });
                    }
                }
            }
        });
    }

    private void showEmptyState() {
        showOnly(emptyView);
    }

    private void showError(DialogTextProvider error) {
        // Each call sets a new retry listener, which simply starts the fetch again.
        errorText.setText(error.getDisplayMessage(this));
        retryButton.setText(2131755452);
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                    fetchNotifications();
            }
        });

        showOnly(errorView);
    }

    /**
     * Does nothing when the view is already current, so repeated calls never hide it; passing null
     * hides the current view and leaves none shown.
     */
    private void showOnly(View view) {
        if (currentView != view) {
            if (currentView != null) {
                currentView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            currentView = view;
        }
    }
}
