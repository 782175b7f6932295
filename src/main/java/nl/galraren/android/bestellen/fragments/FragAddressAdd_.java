/*
 * Wraps the address-add fragment with view inflation and click wiring. onCreate registers this
 * object with its own notifier, onCreateView falls back to inflating fragment_address_add when the
 * parent supplies no view, and onViewCreated fires the notifier so onViewChanged points the add
 * button's click at addAddress. It reads no arguments; builder() only creates the instance.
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

public final class FragAddressAdd_
    extends FragAddressAdd
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made the current one so the registration in init_ targets
        // it, then the previous one is restored.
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
        // A view supplied by the parent wins; only a null result triggers inflation, with
        // attachToRoot false because the fragment manager adds the view to container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_address_add, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view; lookups return null until the next onCreateView.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        View _view_add_address_button = hasViews.internalFindViewById(R.id.add_address_button);
        // A layout without add_address_button leaves addAddress unreachable by click rather than
        // failing.
        if (_view_add_address_button!= null) {
            _view_add_address_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    addAddress();
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragAddressAdd>
    {


        @Override
        public FragAddressAdd build() {
            // Whatever was placed in args is attached, although this builder adds no setters of
            // its own.
            FragAddressAdd_ fragment_ = new FragAddressAdd_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
