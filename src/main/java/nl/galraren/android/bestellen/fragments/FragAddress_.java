/*
 * Wires the plain address card fragment to its argument and views. onCreate registers this object
 * with its own notifier and copies the address argument into the field, onCreateView inflates
 * fragment_address when the parent gives no view, and onViewCreated fires the notifier so
 * onViewChanged finds the header, label, remarks and overflow views, attaches the overflow and
 * remarks clicks and finally calls afterViews. builder() stores the address and creates this
 * subclass.
 */
package nl.galraren.android.bestellen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Address;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragAddress_
    extends FragAddress
    implements HasViews, OnViewChangedListener
{

    public final static String ADDRESS_ARG = "address";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this fragment's notifier is current so its registration lands
        // there; the old notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so onViewChanged must tolerate
        // missing views.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Only a null view from the parent triggers inflation; attachToRoot is false because the
        // fragment manager adds the view to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_address, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The view fields go with the root so the destroyed hierarchy is not held; the next
        // onViewChanged reassigns them.
        addressHeader = null;
        addressLabel = null;
        addressRemarks = null;
        overflow = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so the parent's onCreate already sees address.
        injectFragmentArguments_();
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
        addressHeader = ((TextView) hasViews.internalFindViewById(R.id.address_header));
        addressLabel = ((TextView) hasViews.internalFindViewById(R.id.address_label));
        addressRemarks = ((TextView) hasViews.internalFindViewById(R.id.address_remarks));
        overflow = hasViews.internalFindViewById(R.id.overflow);
        View _view_overflow = overflow;
        // Kept as locals for the null checks below; a layout without one of these views simply
        // gets no listener for it.
        View _view_addressRemarks = addressRemarks;
        if (_view_overflow!= null) {
            _view_overflow.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onOverflowClick(view);
                }

            }
            );
        }
        if (_view_addressRemarks!= null) {
            _view_addressRemarks.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onInstructionsClick(view);
                }

            }
            );
        }
        // afterViews runs last so the four view fields and the click handlers are already set.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ADDRESS_ARG)) {
                // An absent key leaves address at its existing value rather than clearing it.
                address = ((Address) args_.getSerializable(ADDRESS_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragAddress>
    {


        @Override
        public FragAddress build() {
            FragAddress_ fragment_ = new FragAddress_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * The address ends up in the Bundle and is read back in onCreate of the new instance.
         */
        public FragmentBuilder_ address(Address address) {
            args.putSerializable(ADDRESS_ARG, address);
            return this;
        }

    }

}
