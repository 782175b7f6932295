/*
 * A subclass of FragAddressAddHouse that supplies the wiring its annotations declare. onCreate
 * reads the fragment arguments into fields and registers for view notification, and onCreateView
 * inflates the layout. onViewCreated then triggers onViewChanged, which looks up the views, hooks
 * the next button to nextStep and only then calls afterViews. onDestroyView drops the content view
 * and every view reference. Instances come from FragmentBuilder_, which stores the three arguments
 * in the Bundle under the key constants declared here.
 */
package nl.galraren.android.bestellen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Address;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragAddressAddHouse_ extends FragAddressAddHouse
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder and injectFragmentArguments_; both sides must use the same
     * strings, or the arguments are silently not read back.
     */
    public final static String IN_EDIT_MODE_ARG = "inEditMode";

    public final static String ADDRESS_ARG = "address";

    public final static String IS_IN_ORDER_FLOW_ARG = "isInOrderFlow";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is installed only while init_ runs, so the registration inside
        // it attaches to this fragment; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
            .replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: the receiving field's type decides T, so an id that names a different
        // widget class throws ClassCastException at the assignment in onViewChanged.
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; the fixed layout is inflated only when the
        // parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_address_add_house, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these once the view is gone stops the fragment, which can outlive its view,
        // from holding destroyed widgets.
        contentView_ = null;
        addressHouseStreet = null;
        addressHouseNumber = null;
        addressHouseExtension = null;
        addressHouseCity = null;
        addressHouseInstructions = null;
    }

    /**
     * Runs before super.onCreate, so argument fields are already set when later lifecycle steps
     * read them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which binds the widgets and then runs
        // afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragAddressAddHouse_ .FragmentBuilder_ builder() {
        return new FragAddressAddHouse_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        addressHouseStreet = hasViews.internalFindViewById(R.id.address_house_street);
        addressHouseNumber = hasViews.internalFindViewById(R.id.address_house_number);
        addressHouseExtension = hasViews.internalFindViewById(R.id.address_house_extension);
        addressHouseCity = hasViews.internalFindViewById(R.id.address_house_city);
        addressHouseInstructions = hasViews.internalFindViewById(R.id.address_house_instructions);
        View view = hasViews.internalFindViewById(R.id.address_house_next);
        // If the layout lacks the button, no click handler is attached and nextStep cannot be
        // reached by tapping.
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FragAddressAddHouse_.this.nextStep();
                }

            }
            );
        }
        // Runs last so that afterViews finds every view field already bound.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // A missing bundle or key leaves the field at its declared default, false or null.
        if (args!= null) {
            if (args.containsKey(IS_IN_ORDER_FLOW_ARG)) {
                isInOrderFlow = args.getBoolean(IS_IN_ORDER_FLOW_ARG);
            }
            if (args.containsKey(IN_EDIT_MODE_ARG)) {
                inEditMode = args.getBoolean(IN_EDIT_MODE_ARG);
            }
            if (args.containsKey(ADDRESS_ARG)) {
                // The address travels as Serializable, so Address must implement Serializable for
                // both putSerializable and this cast.
                address = ((Address) args.getSerializable(ADDRESS_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragAddressAddHouse_.FragmentBuilder_, FragAddressAddHouse>
    {


        @Override
        public FragAddressAddHouse build() {
            // Builds the subclass rather than FragAddressAddHouse, so the wiring above runs; args
            // holds every value set on this builder.
            FragAddressAddHouse_ fragment_ = new FragAddressAddHouse_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns the builder for chaining.
         */
        public FragAddressAddHouse_ .FragmentBuilder_ isInOrderFlow(boolean isInOrderFlow) {
            args.putBoolean(IS_IN_ORDER_FLOW_ARG, isInOrderFlow);
            return this;
        }

        public FragAddressAddHouse_ .FragmentBuilder_ inEditMode(boolean inEditMode) {
            args.putBoolean(IN_EDIT_MODE_ARG, inEditMode);
            return this;
        }

        public FragAddressAddHouse_ .FragmentBuilder_ address(Address address) {
            args.putSerializable(ADDRESS_ARG, address);
            return this;
        }

    }

}
