/*
 * Subclass of FragPaymentMethodAdd that supplies its view lookup, argument injection and button
 * wiring. During onCreate it makes its own notifier current, so init_ can register this fragment
 * as a listener and copy the "hasIdeal" argument into the parent's field. onCreateView stores the
 * root view, which internalFindViewById searches. onViewCreated then fires onViewChanged, and that
 * attaches the add button's click handler. Instances come from builder(), which fills the argument
 * Bundle that injection later reads.
 */
package nl.galraren.android.bestellen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.galraren.android.bestellen.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragPaymentMethodAdd_
    extends FragPaymentMethodAdd
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key used both by the builder's hasIdeal setter and by injectFragmentArguments_, so
     * the two always agree.
     */
    public static final String HAS_IDEAL_ARG = "hasIdeal";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and after onDestroyView, so lookups during those periods return
     * null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so hasIdeal is already injected when the parent's onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a caller that expects the wrong view type only fails later,
        // with a ClassCastException where the result is used.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent returns no view. attachToRoot is false because the
            // fragment manager adds the view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_payment_method_add, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the destroyed hierarchy so it is not retained past the view's lifetime.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view now exists, so onViewChanged can find the button.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_addPaymentMethodButton = hasViews.internalFindViewById(R.id.add_payment_method_button);
        // A layout without this id leaves the button unbound rather than throwing.
        if (view_addPaymentMethodButton!= null) {
            view_addPaymentMethodButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragPaymentMethodAdd_.this.addPaymentMethod();
                }

            });
        }
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // A missing bundle or key leaves hasIdeal at whatever value the parent gave it.
            if (args_.containsKey(HAS_IDEAL_ARG)) {
                hasIdeal = args_.getBoolean(HAS_IDEAL_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragPaymentMethodAdd>
    {


        @Override
        public FragPaymentMethodAdd build() {
            FragPaymentMethodAdd_ fragment_ = new FragPaymentMethodAdd_();
            // The argument bundle built up by the setter calls becomes the fragment's arguments,
            // which onCreate reads back.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ hasIdeal(boolean hasIdeal) {
            args.putBoolean(HAS_IDEAL_ARG, hasIdeal);
            return this;
        }

    }

}
