/*
 * Wires the map address fragment to its argument and views. onCreate registers this object with
 * its own notifier and copies the address argument, onCreateView falls back to inflating
 * fragment_address_map, and onViewCreated fires the notifier so onViewChanged finds the header,
 * label, remarks and overflow views, hooks their clicks and then calls afterViews, which sets up
 * the map. builder() stores the address and creates this subclass.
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

public final class FragAddressMap_
    extends FragAddressMap
    implements HasViews, OnViewChangedListener
{

    public final static String ADDRESS_ARG = "address";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so init_ registers on this fragment's notifier,
        // then the previous one is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflation happens only when the parent returned null; attachToRoot is false since the
        // fragment manager attaches the view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_address_map, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The four view fields are cleared with the root so nothing keeps the old hierarchy alive;
        // onViewChanged assigns them again for the next view.
        addressHeader = null;
        addressLabel = null;
        addressRemarks = null;
        overflow = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so address is already set when the parent's onCreate runs.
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
        // These locals exist only for the null checks below; a layout without overflow or
        // address_remarks gets no listener for that view.
        View _view_overflow = overflow;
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
        // afterViews is called only after all four fields are assigned, because the map setup
        // hides addressLabel and reads address.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ADDRESS_ARG)) {
                // Without this key address keeps its existing value, yet the map setup later reads
                // its latitude and longitude.
                address = ((Address) args_.getSerializable(ADDRESS_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragAddressMap>
    {


        @Override
        public FragAddressMap build() {
            FragAddressMap_ fragment_ = new FragAddressMap_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Has to be set before build, since the map setup reads the address coordinates.
         */
        public FragmentBuilder_ address(Address address) {
            args.putSerializable(ADDRESS_ARG, address);
            return this;
        }

    }

}
