package nl.galraren.android.bestellen.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import nl.galraren.android.bestellen.events.ListEndReachedEvent;
import nl.galraren.android.bestellen.helpers.BusHelper;

import org.androidannotations.annotations.EView;

/**
 * RecyclerView that posts a ListEndReachedEvent when the user scrolls its last row into view, so a
 * paging screen can load the next page. It posts again only after the last row left the screen.
 */
@EView
public class MyRecyclerView extends RecyclerView {

    private boolean endVisible = false;

    public MyRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
                    return;
                }

                int count = getAdapter().getItemCount();
                int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                boolean wasEndVisible = endVisible;
                endVisible = count > 0 && last == count - 1;
                // Only a downward scroll counts; layout passes report dy == 0.
                if (dy > 0 && endVisible && !wasEndVisible) {
                    BusHelper.post(new ListEndReachedEvent());
                }
            }
        });
    }
}
