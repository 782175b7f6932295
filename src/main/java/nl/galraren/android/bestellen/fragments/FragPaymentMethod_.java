/*
 * Subclass of FragPaymentMethod that injects its PaymentMethod argument and a StripeHelper, then
 * binds once the view exists. onCreate makes this fragment's notifier current while init_
 * registers the fragment, reads the serialized argument and fetches the helper for the host
 * activity. onCreateView keeps the root view so internalFindViewById can search it. onViewCreated
 * fires onViewChanged, which stores the top_view as root and calls bind(). The fragment is created
 * through builder(), which puts the PaymentMethod into the argument Bundle.
 */
package nl.galraren.android.bestellen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.helpers.StripeHelper_;
import nl.galraren.android.bestellen.models.PaymentMethod;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragPaymentMethod_
    extends FragPaymentMethod
    implements HasViews, OnViewChangedListener
{

    /**
     * Shared by the builder's paymentMethod setter and by injectFragmentArguments_.
     */
    public static final String PAYMENT_METHOD_ARG = "paymentMethod";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The argument and stripeHelper are already in place when the parent's onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only if the parent supplies no view. The fragment manager attaches it, so
            // attachToRoot is false.
            contentView_ = inflater.inflate(R.layout.fragment_payment_method, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // root points into the destroyed hierarchy, so it is cleared alongside contentView_.
        root = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Needs getActivity(), so it depends on the fragment already being attached when onCreate
        // runs.
        stripeHelper = StripeHelper_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // May be null if the layout lacks top_view. bind() runs afterwards either way, so it sees
        // whatever value root received.
        root = hasViews.internalFindViewById(R.id.top_view);
        bind();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Without the key, paymentMethod keeps its earlier value. The cast requires that the
            // stored Serializable really is a PaymentMethod.
            if (args_.containsKey(PAYMENT_METHOD_ARG)) {
                paymentMethod = ((PaymentMethod) args_.getSerializable(PAYMENT_METHOD_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragPaymentMethod>
    {


        @Override
        public FragPaymentMethod build() {
            FragPaymentMethod_ fragment_ = new FragPaymentMethod_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ paymentMethod(PaymentMethod paymentMethod) {
            // Stored with putSerializable, so PaymentMethod must be Serializable for argument
            // saving to work.
            args.putSerializable(PAYMENT_METHOD_ARG, paymentMethod);
            return this;
        }

    }

}
