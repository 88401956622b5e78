/*
 * Connects the activity_main layout to a User. It finds the root layout, a text view and a button,
 * and watches the user for changes. On each rebind it copies the first name into the text view and
 * hides that view once the name has two or more characters. Setters and change callbacks only set
 * bits in mDirtyFlags and request a rebind, and executeBindings later takes and clears those bits
 * under the object lock before it updates the views. Instances come from the static inflate and
 * bind factories, which require the root view to carry the layout's tag.
 */
package com.valmetec.scan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmetec.scan.R;
import com.valmetec.scan.entity.viewmodel.User;

public class ActivityMainBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the button is looked up by id, and it lands in slot 2 of the array built by
     * mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.button, 2);
    }
    // views
    public final android.widget.Button button;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView textView;
    // variables
    private User mUser;

    public ActivityMainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed objects, matching the single listening slot 0 used for
        // the user.
        super(bindingComponent, root, 1);
        // Collects 3 views: slot 0 is the root layout, slot 1 the text view and slot 2 the button.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.button = (android.widget.Button) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView = (android.widget.TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pass fills the text view even
        // before a user is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means a full refresh. Assigning instead of OR-ing is harmless because
                // executeBindings tests all three bits together through the 0x7 mask.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any change until the next executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 4 selects the user. Any other id leaves state untouched and returns
            // false.
            case 4 :
                setUser((User) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setUser(User User) {
        // Registers the new user in listening slot 0 before storing it, so its later field changes
        // reach onFieldChange. Bit 0x1 then forces a rebind for the swap itself. A null user gives
        // an empty text that stays visible.
        updateRegistration(0, User);
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only registered slot, so every other id returns false.
            case 0 :
                return onChangeUser((User) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUser(User User, int fieldId) {
        // Field id 0 reports a change to the whole user and sets bit 0x1, and field id 2 sets bit
        // 0x2. Other ids return false and schedule nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 2: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags atomically. Changes that arrive while views are being updated
        // set fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String userFirstName = null;
        User user = mUser;
        boolean userFirstNameLengthF = false;
        int userFirstNameLengthFViewVISIBLEViewGONE = 0;

        // Any of the three bits (user swapped, user field changed, full refresh) recomputes both
        // text and visibility.
        if ((dirtyFlags & 0x7L) != 0) {

                // Re-registers whatever mUser holds at bind time, so slot 0 follows the current
                // user.
                updateRegistration(0, user);

                if (user != null) {
                    // read user.firstName
                    userFirstName = user.getFirstName();
                }


                // read user.firstName.length(), a missing name counts as empty
                userFirstNameLengthF = (userFirstName != null ? userFirstName.length() : 0) >= (2);
            if((dirtyFlags & 0x7L) != 0) {
                if(userFirstNameLengthF) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // user.firstName.length() >= 2 ? View.GONE : View.VISIBLE
                userFirstNameLengthFViewVISIBLEViewGONE = ((userFirstNameLengthF) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // For example, firstName "Al" has length 2 and hides the view, while "A" or null
            // leaves it visible. A null name is passed straight to setText.
            this.textView.setText(userFirstName);
            this.textView.setVisibility(userFirstNameLengthFViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Inflates into an optional parent, and DataBindingUtil creates the binding for this layout
     * using the default component.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and goes through bind, so the tag check below applies.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }
    public static ActivityMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/activity_main_0" is accepted. Any other tag, or none, throws
        // RuntimeException.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
