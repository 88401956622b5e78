/*
 * Binds a ScanVM's observable values into the views of the view_stub_scan layout: the shop name,
 * amount, description, status icon and buttons of a scan-and-pay screen. Setting the view model,
 * or a change in any of its five observables, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock, re-reads only the affected
 * observables, re-registers listeners on them and writes derived text, drawables and visibilities
 * to the views. payProgress drives most of the screen: 1 scanning, 2 paying, 3 succeeded, 4
 * failed. Instances come from the static inflate and bind methods, which require the layout's root
 * tag.
 */
package com.valmetec.scan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Space;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.valmetec.scan.R;
import com.valmetec.scan.bean.viewmodel.ScanVM;
import com.valmetec.scan.util.VADataFormat;

public class ViewStubScanBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button btnBackToCaculator;
    public final Button btnCancelOrRetry;
    public final ImageView ivScanLine;
    public final ImageView ivStatusIcon;
    public final RelativeLayout llMessagePanel;
    /**
     * Low bits mark what changed: 1 payDesc, 2 errorMessage, 4 shopName, 8 amount, 16 payProgress,
     * 32 the ScanVM variable, 64 everything. Starting at -1 keeps hasPendingBindings true until
     * the first bind.
     */
    private long mDirtyFlags = -1;
    private ScanVM mScan;
    private final RelativeLayout mboundView0;
    private final View mboundView1;
    private final TextView mboundView4;
    private final ProgressBar mboundView5;
    public final Space spBlank;
    public final TextView tvPayNum;
    public final TextView tvShopDesc;
    public final TextView tvShopName;
    public final ZXingView zxingview;

    static {
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no bound expressions get slots 11 to 13 of the 14-slot bindings
        // array. Slots 0 to 10 are found through the layout's binding tags.
        sViewsWithIds.put(R.id.zxingview, 11);
        sViewsWithIds.put(R.id.iv_scan_line, 12);
        sViewsWithIds.put(R.id.sp_blank, 13);
    }

    public ViewStubScanBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 reserves local observable ids 0 to 4, matching the updateRegistration ids in
        // executeBindings and the cases of onFieldChange.
        super(bindingComponent, root, 5);
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.btnBackToCaculator = (Button) bindings[10];
        // Clearing the tag removes the binding marker the layout put on the view. The id-only
        // views from sViewsWithIds carry no marker and are not cleared.
        this.btnBackToCaculator.setTag(null);
        this.btnCancelOrRetry = (Button) bindings[9];
        this.btnCancelOrRetry.setTag(null);
        this.ivScanLine = (ImageView) bindings[12];
        this.ivStatusIcon = (ImageView) bindings[3];
        this.ivStatusIcon.setTag(null);
        this.llMessagePanel = (RelativeLayout) bindings[2];
        this.llMessagePanel.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        this.spBlank = (Space) bindings[13];
        this.tvPayNum = (TextView) bindings[7];
        this.tvPayNum.setTag(null);
        this.tvShopDesc = (TextView) bindings[8];
        this.tvShopDesc.setTag(null);
        this.tvShopName = (TextView) bindings[6];
        this.tvShopName.setTag(null);
        this.zxingview = (ZXingView) bindings[11];
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every bound view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 64, so all views are rewritten. Assigning
            // rather than OR-ing drops finer bits already set, which 64 covers anyway.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any change until executeBindings zeroes the flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only variable id 2 is handled. The value is cast to ScanVM, so another type throws
            // ClassCastException, and any other id returns false.
            case 2:
                setScan((ScanVM) variable);
                return true;
            default:
                return false;
        }
    }

    public void setScan(ScanVM Scan) {
        // The reference is stored outside the lock. Bit 32 makes every view group re-read through
        // the new view model, which also moves listener registrations off the old model's
        // observables.
        this.mScan = Scan;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        super.requestRebind();
    }

    public ScanVM getScan() {
        return this.mScan;
    }

    /**
     * localFieldId is the id given to updateRegistration, so each case routes one observable to
     * the handler that sets its own dirty bit.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePayDescScan((ObservableField) object, fieldId);
            case 1:
                return onChangeErrorMessage((ObservableField) object, fieldId);
            case 2:
                return onChangeShopNameScan((ObservableField) object, fieldId);
            case 3:
                return onChangeAmountScan((ObservableDouble) object, fieldId);
            case 4:
                return onChangePayProgressS((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangePayDescScan(ObservableField<String> PayDescScan, int fieldId) {
        // Only field id 0, a change of the whole observable, marks the bit. Any other id returns
        // false, so no rebind is requested.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeErrorMessage(ObservableField<String> ErrorMessageScan, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeShopNameScan(ObservableField<String> ShopNameScan, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeAmountScan(ObservableDouble AmountScan, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangePayProgressS(ObservableInt payProgressScan, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Works in two passes. First it reads observables and sets high bits in the local dirtyFlags
     * copy, recording which branch each derived value took. Later blocks test those bits to decide
     * which resources and observables to load. Masks combine 64 and 32 with one source bit: 97
     * payDesc, 100 shopName, 104 amount, 112 payProgress, 114 payProgress or errorMessage.
     */
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock means changes arriving mid-bind set fresh bits
            // for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ScanVM Scan = this.mScan;
        // These defaults stand when Scan or an observable is null: null text, amount 0.0 and
        // payProgress 0.
        String errorMessage = null;
        int payProgress = 0;
        String amountText = null;
        int progressBarVisibility = 0;
        String retryText = null;
        double amount = 0.0d;
        String shopName = null;
        boolean backEnabled = false;
        Drawable failedIcon = null;
        ObservableField<String> payDescScan = null;
        int statusIconVisibility = 0;
        ObservableField<String> errorMessageScan = null;
        Drawable statusIcon = null;
        ObservableField<String> shopNameScan = null;
        ObservableDouble amountScan = null;
        String shopDescText = null;
        int cancelOrRetryVisibility = 0;
        boolean paying = false;
        boolean scanning = false;
        boolean paySucceeded = false;
        String cancelOrRetryText = null;
        String payDesc = null;
        int messageVisibility = 0;
        ObservableInt payProgressScan = null;
        if ((127 & dirtyFlags) != 0) {
            if ((97 & dirtyFlags) != 0) {
                if (Scan != null) {
                    payDescScan = Scan.payDesc;
                }
                // Registering even a null observable removes the listener from any previous
                // payDesc observable.
                updateRegistration(0, payDescScan);
                if (payDescScan != null) {
                    payDesc = payDescScan.get();
                }
            }
            if ((100 & dirtyFlags) != 0) {
                if (Scan != null) {
                    shopNameScan = Scan.shopName;
                }
                updateRegistration(2, shopNameScan);
                if (shopNameScan != null) {
                    shopName = shopNameScan.get();
                }
            }
            if ((104 & dirtyFlags) != 0) {
                if (Scan != null) {
                    amountScan = Scan.amount;
                }
                updateRegistration(3, amountScan);
                if (amountScan != null) {
                    amount = amountScan.get();
                }
                // Runs even with no amount observable, formatting the default 0.0.
                amountText = VADataFormat.formatDouble(amount);
            }
            // 114 includes the errorMessage bit, so a lone error change still re-reads payProgress
            // to learn whether the error text is shown.
            if ((114 & dirtyFlags) != 0) {
                if (Scan != null) {
                    payProgressScan = Scan.payProgress;
                }
                updateRegistration(4, payProgressScan);
                if (payProgressScan != null) {
                    payProgress = payProgressScan.get();
                }
                if ((112 & dirtyFlags) != 0) {
                    // Example: payProgress 4 gives finished and started true and paying and
                    // paySucceeded false. The back button is enabled, the status icon and message
                    // views are visible and the progress bar is gone.
                    boolean finished = payProgress >= 3;
                    boolean started = payProgress >= 2;
                    paying = payProgress == 2;
                    paySucceeded = payProgress == 3;
                    if ((112 & dirtyFlags) != 0) {
                        dirtyFlags |= finished ? 0x4000L | 0x40000L : 0x2000L | 0x20000L;
                    }
                    if ((112 & dirtyFlags) != 0) {
                        dirtyFlags |= started ? 0x10000000L : 0x8000000L;
                    }
                    if ((112 & dirtyFlags) != 0) {
                        dirtyFlags |= paying ? 0x100L | 0x400L : 0x80L | 0x200L;
                    }
                    if ((112 & dirtyFlags) != 0) {
                        dirtyFlags |= paySucceeded ? 0x100000L : 0x80000L;
                    }
                    backEnabled = finished;
                    // Visibility values are Android's VISIBLE 0, INVISIBLE 4 and GONE 8.
                    statusIconVisibility = finished ? 0 : 4;
                    messageVisibility = started ? 0 : 8;
                    progressBarVisibility = paying ? 0 : 8;
                }
                // Computed outside the 112 block because the shop description depends on it even
                // when only errorMessage changed.
                scanning = payProgress == 1;
                if ((114 & dirtyFlags) != 0) {
                    // 0x200000 (not scanning) later gates reading errorMessage. While scanning,
                    // the error observable is neither read nor re-registered.
                    dirtyFlags |= scanning ? 0x400000L : 0x200000L;
                }
                if ((112 & dirtyFlags) != 0) {
                    // 0x2000000 (not scanning) gates choosing the retry text.
                    dirtyFlags |= scanning ? 0x4000000L : 0x2000000L;
                }
            }
        }
        if ((112 & dirtyFlags) != 0) {
            // The cancel/retry button is hidden while paying and after success
            boolean payingOrSucceeded = paying ? true : paySucceeded;
            if ((112 & dirtyFlags) != 0) {
                dirtyFlags |= payingOrSucceeded ? 0x1000000L : 0x800000L;
            }
            // payProgress 2 or 3 makes the button invisible; 0, 1 and 4 show it.
            cancelOrRetryVisibility = payingOrSucceeded ? 4 : 0;
        }
        if ((0x200000L & dirtyFlags) != 0) {
            if (Scan != null) {
                errorMessageScan = Scan.errorMessage;
            }
            updateRegistration(1, errorMessageScan);
            if (errorMessageScan != null) {
                errorMessage = errorMessageScan.get();
            }
        }
        // 0x80000 (not succeeded) asks for a failure icon and 0x2000000 (not scanning) asks for
        // retry text. Both depend on whether payProgress is 4.
        if ((0x2080000L & dirtyFlags) != 0) {
            boolean payFailed = payProgress == 4;
            if ((0x2000000L & dirtyFlags) != 0) {
                dirtyFlags |= payFailed ? 0x1000L : 0x800L;
            }
            if ((0x80000L & dirtyFlags) != 0) {
                dirtyFlags |= payFailed ? 0x10000L : 0x8000L;
            }
            if ((0x2000000L & dirtyFlags) != 0) {
                if (payFailed) {
                    retryText = getRoot().getResources().getString(R.string.retry_pay);
                } else {
                    retryText = getRoot().getResources().getString(R.string.retry);
                }
            }
            if ((0x80000L & dirtyFlags) != 0) {
                if (payFailed) {
                    failedIcon = DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.pay_failed);
                } else {
                    // Any non-succeeded state other than 4 gets this icon, including 0, 1 and 2.
                    // There it stays invisible because finished is false.
                    failedIcon = DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.connection_failed);
                }
            }
        }
        if ((112 & dirtyFlags) != 0) {
            if (paySucceeded) {
                // This drawable is loaded only for payProgress 3. Every other state falls back to
                // the failure icon picked above.
                statusIcon = DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.pay_success);
            } else {
                statusIcon = failedIcon;
            }
            if (scanning) {
                cancelOrRetryText = getRoot().getResources().getString(R.string.cancel_pay);
            } else {
                // retryText is null only while scanning, a case this branch never takes.
                cancelOrRetryText = retryText;
            }
        }
        if ((114 & dirtyFlags) != 0) {
            if (scanning) {
                shopDescText = getRoot().getResources().getString(R.string.scan_desc);
            } else {
                // Not scanning set 0x200000, so errorMessage was read above. It is null only if
                // Scan or its errorMessage observable is null.
                shopDescText = errorMessage;
            }
        }
        if ((112 & dirtyFlags) != 0) {
            this.btnBackToCaculator.setEnabled(backEnabled);
            // The back button shares messageVisibility, so it is gone until payProgress reaches 2
            // and enabled only from 3.
            this.btnBackToCaculator.setVisibility(messageVisibility);
            this.btnCancelOrRetry.setText(cancelOrRetryText);
            this.btnCancelOrRetry.setVisibility(cancelOrRetryVisibility);
            // Goes through the binding adapter, which passes the drawable, including null, to the
            // ImageView.
            ImageViewBindingAdapter.setImageDrawable(this.ivStatusIcon, statusIcon);
            this.ivStatusIcon.setVisibility(statusIconVisibility);
            this.llMessagePanel.setVisibility(messageVisibility);
            this.mboundView1.setVisibility(messageVisibility);
            this.mboundView4.setVisibility(messageVisibility);
            this.mboundView5.setVisibility(progressBarVisibility);
        }
        // Each view is written only when its mask matched, so unrelated changes leave its text
        // untouched.
        if ((97 & dirtyFlags) != 0) {
            this.mboundView4.setText(payDesc);
        }
        if ((104 & dirtyFlags) != 0) {
            this.tvPayNum.setText(amountText);
        }
        if ((114 & dirtyFlags) != 0) {
            this.tvShopDesc.setText(shopDescText);
        }
        if ((100 & dirtyFlags) != 0) {
            this.tvShopName.setText(shopName);
        }
    }

    public static ViewStubScanBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewStubScanBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding for it, attaching to root
        // only when attachToRoot is true.
        return (ViewStubScanBinding) DataBindingUtil.inflate(inflater, R.layout.view_stub_scan, root, attachToRoot, bindingComponent);
    }

    public static ViewStubScanBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewStubScanBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag is checked.
        return bind(inflater.inflate(R.layout.view_stub_scan, null, false), bindingComponent);
    }

    public static ViewStubScanBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewStubScanBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout marks its root with this tag. Any other view, including a root from a
        // different layout, is rejected with a RuntimeException.
        if ("layout/view_stub_scan_0".equals(view.getTag())) {
            return new ViewStubScanBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
