/*
 * Shows the logged-in user's messages in a list that loads one page per backend call. loadMessages
 * restarts from page 1 on first show, on pull to refresh and after a child screen reports a
 * change. A ListEndReachedEvent from the bus, received only between onStart and onStop, asks for
 * the next page. page, loading and lastPageReached are shared by these paths: loading blocks a
 * second request while one runs, and an empty page stops further paging. Page 1 replaces the list,
 * and later pages are appended.
 */
package nl.galraren.android.bestellen.activities.messages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.adapters.MessageAdapter;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.events.ListEndReachedEvent;
import nl.galraren.android.bestellen.helpers.BusHelper;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.Message;
import nl.galraren.android.bestellen.views.MyRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's messages, a page at a time. A message with an order opens its live status while the
 * order runs, otherwise its receipt.
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_messages)
public class ActMessages extends BaseActivity {

    /**
     * The two codes differ so that each child screen's result reaches its own handler below.
     */
    private static final int REQUEST_CODE_ORDER_STATUS = 1039;
    private static final int REQUEST_CODE_ORDER_HISTORY = 1779;
    private static final int FIRST_PAGE = 1;

    @ViewById
    protected SwipeRefreshLayout messagesSwipeRefreshLayout;
    @ViewById
    protected MyRecyclerView messagesRecyclerView;
    @ViewById
    protected TextView placeholder;

    private MessageAdapter adapter;
    /**
     * The next page to request, starting at FIRST_PAGE. Only onListEndReached moves it forward,
     * and loadMessages resets it.
     */
    private int page;
    private boolean loading;
    private boolean lastPageReached;

    @AfterViews
    @Override
    protected void afterViews() {
        super.afterViews();
        displayHomeButton();
        setTitle(R.string.messages_title);

        messagesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        messagesRecyclerView.setAdapter(adapter = new MessageAdapter(this::onMessageClicked));
        // Pull to refresh reuses the full reload, which resets paging to the first page.
        messagesSwipeRefreshLayout.setOnRefreshListener(this::loadMessages);

        loadMessages();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BusHelper.register(this);
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop means end-of-list events stop arriving once the
        // activity is stopped.
        BusHelper.unregister(this);
        super.onStop();
    }

    protected void loadMessages() {
        messagesSwipeRefreshLayout.setRefreshing(true);
        page = FIRST_PAGE;
        lastPageReached = false;
        getMessages();
    }

    private void getMessages() {
        loading = true;
        // Captured when the request is made, so the reply replaces or appends by the page it was
        // asked for. For example, page 1 calls setItems and page 3 calls addItems.
        final boolean firstPage = page == FIRST_PAGE;
        // The user id comes from the stored UserResponse. Results are handled on the main thread,
        // and the subscription ends with the activity's lifecycle.
        Backend.getInstance(this)
                .getMessages(Storage.getInstance(this).getObject(UserResponse.class).id, page)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(messages -> onMessages(messages, firstPage), throwable -> {
                    loading = false;
                    messagesSwipeRefreshLayout.setRefreshing(false);
                    handleError(throwable);
                });
    }

    private void onMessages(List<Message> messages, boolean firstPage) {
        loading = false;
        messagesSwipeRefreshLayout.setRefreshing(false);
        // An empty page ends the paging.
        lastPageReached = messages.isEmpty();

        if (firstPage) {
            adapter.setItems(messages);
        } else {
            adapter.addItems(messages);
        }
        // Checked after the update, so the placeholder shows only when the adapter holds no
        // message at all, for example after a first page of zero items.
        placeholder.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListEndReached(ListEndReachedEvent event) {
        // For example, after page 2 has loaded items and no request is running, page becomes 3 and
        // is fetched. While it loads, further events are ignored.
        if (!loading && !lastPageReached) {
            page++;
            getMessages();
        }
    }

    /**
     * New and running orders open the order status; planned, delivered and cancelled ones the
     * receipt, where a planned order can be cancelled.
     */
    void onMessageClicked(Message message) {
        // A message without an order opens nothing.
        if (message.aPackage == null) {
            return;
        }

        if (message.aPackage.isNew() || message.aPackage.isDelivering()) {
            ActOrderStatus_.intent(this).aPackage(message.aPackage).startForResult(REQUEST_CODE_ORDER_STATUS);
        } else {
            ActOrderHistory_.intent(this).message(message).startForResult(REQUEST_CODE_ORDER_HISTORY);
        }
    }

    @OnActivityResult(REQUEST_CODE_ORDER_STATUS)
    void onOrderStatusResult(int resultCode) {
        // OK means the order was cancelled there.
        if (resultCode == Activity.RESULT_OK) {
            loadMessages();
        }
    }

    @OnActivityResult(REQUEST_CODE_ORDER_HISTORY)
    void onPlannedOrderCancelledResult(int resultCode) {
        // RESULT_OK from the receipt means a planned order was cancelled there, so the list
        // reloads from page 1.
        if (resultCode == Activity.RESULT_OK) {
            loadMessages();
        }
    }
}
