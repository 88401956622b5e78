/*
 * Binds a payment-result screen's views to a ScanVM, showing the shop name, the formatted amount
 * and a status block whose title, icon, button text and colours depend on the integer payProgress.
 * setScan and changes to the four observables (errorMessage, shopName, amount, payProgress) each
 * set a bit in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits,
 * reads only the values whose bits are set, and pushes them to the views. The static inflate and
 * bind methods are the entry points, and each of them ends in the constructor, which marks
 * everything dirty so that the first pass fills every view.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.scan.R;
import com.valmetec.scan.bean.viewmodel.ScanVM;
import com.valmetec.scan.util.VADataFormat;

public class ActivityPaymentResultBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by binding tag, mapped to their slot in the bindings
     * array; only the spacer is looked up this way.
     */
    private static final SparseIntArray sViewsWithIds;

    public final Button btnBackToCaculator;
    public final Button btnCancelOrRetry;
    public final LinearLayout llMessagePanel;
    private final RelativeLayout rootLayout;
    private final ImageView ivStatus;
    private final TextView tvTitle;
    public final Space spBlank;
    public final TextView tvPayNum;
    public final TextView tvShopDesc;
    public final TextView tvShopName;

    /**
     * The bound view model, which may be null; with null, every value falls back to its default
     * (0, 0.0 or null) in executeBindings.
     */
    private ScanVM mScan;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sp_blank, 9);
    }

    /**
     * Dirty bits: 0x1 errorMessage, 0x2 shopName, 0x4 amount, 0x8 payProgress, 0x10 the scan
     * variable, 0x20 full invalidation; higher bits are only set inside executeBindings to pick
     * branches.
     */
    private long mDirtyFlags = -1L;

    public ActivityPaymentResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4);
        // Ten slots: indices 0 to 8 are views carrying binding tags, and index 9 is the spacer
        // resolved through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnBackToCaculator = (Button) bindings[8];
        this.btnBackToCaculator.setTag(null);
        this.btnCancelOrRetry = (Button) bindings[7];
        this.btnCancelOrRetry.setTag(null);
        this.llMessagePanel = (LinearLayout) bindings[1];
        this.llMessagePanel.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ivStatus = (ImageView) bindings[2];
        this.ivStatus.setTag(null);
        this.tvTitle = (TextView) bindings[3];
        this.tvTitle.setTag(null);
        // Looked up by id, so it carries no binding tag and needs no setTag(null), unlike the
        // other views.
        this.spBlank = (Space) bindings[9];
        this.tvPayNum = (TextView) bindings[5];
        this.tvPayNum.setTag(null);
        this.tvShopDesc = (TextView) bindings[6];
        this.tvShopDesc.setTag(null);
        this.tvShopName = (TextView) bindings[4];
        this.tvShopName.setTag(null);
        setRootTag(root);
        // Replaces the constructor's -1 with the full-invalidation bit so the first
        // executeBindings pass sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 2:
                setScan((ScanVM) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Marks bit 0x10, which is inside every mask used in executeBindings, so a new scan re-reads
     * all four observables and re-registers their listeners.
     */
    public void setScan(ScanVM Scan) {
        this.mScan = Scan;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }
    public ScanVM getScan() {
        return mScan;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeErrorMessage((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeShopNameScan((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeAmountScan((ObservableDouble) object, fieldId);
            case 3 :
                return onChangePayProgressS((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Each of the four handlers reacts only to fieldId 0 and sets its own dirty bit; it returns
     * false for any other fieldId, so no rebind follows.
     */
    private boolean onChangeErrorMessage(ObservableField<String> ErrorMessage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeShopNameScan(ObservableField<String> ShopNameScan, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAmountScan(ObservableDouble AmountScan, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePayProgressS(ObservableInt PayProgressS, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot and clears under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScanVM scan = mScan;
        String errorMessageGet = null;
        int payProgressSGet = 0;
        String successOrNetErrorText = null;
        String amountText = null;
        double amountScanGet = 0.0;
        String shopNameScanGet = null;
        String titleText = null;
        int resultVisibility = 0;
        String shopDescText = null;
        String cancelOrRetryText = null;
        ObservableField<String> errorMessage = null;
        Drawable statusDrawable = null;
        ObservableField<String> shopNameScan = null;
        ObservableDouble amountScan = null;
        int shopDescColor = 0;
        boolean payFailed = false;
        boolean paySucceeded = false;
        int cancelOrRetryVisibility = 0;
        ObservableInt payProgressS = null;

        // 0x3f covers every bit a caller can set, so this block is skipped only when no pending
        // bit exists.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x32L) != 0) {
                if (scan != null) {
                    shopNameScan = scan.shopName;
                }
                // Moves local field 1's listener to the current scan's shopName, so later changes
                // reach onChangeShopNameScan.
                updateRegistration(1, shopNameScan);
                if (shopNameScan != null) {
                    shopNameScanGet = shopNameScan.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (scan != null) {
                    amountScan = scan.amount;
                }
                updateRegistration(2, amountScan);
                if (amountScan != null) {
                    amountScanGet = amountScan.get();
                }
                // With a null scan or null amount, this formats 0.0.
                amountText = VADataFormat.formatDouble(amountScanGet);
            }
            // 0x39 adds the errorMessage bit to the progress mask, because the description text
            // depends on both payFailed and the error message.
            if ((dirtyFlags & 0x39L) != 0) {
                if (scan != null) {
                    payProgressS = scan.payProgress;
                }
                updateRegistration(3, payProgressS);
                if (payProgressS != null) {
                    payProgressSGet = payProgressS.get();
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    // progress 3 means paid, 4 means failed
                    boolean payFinished = payProgressSGet >= 3;
                    paySucceeded = payProgressSGet == 3;
                    if ((dirtyFlags & 0x38L) != 0) {
                        if (payFinished) {
                            dirtyFlags |= 0x800L;
                        }
                        else {
                            dirtyFlags |= 0x400L;
                        }
                    }
                    if ((dirtyFlags & 0x100L) != 0) {
                        if (paySucceeded) {
                            dirtyFlags |= 0x80L;
                        }
                        else {
                            dirtyFlags |= 0x40L;
                        }
                    }
                    if ((dirtyFlags & 0x38L) != 0) {
                        if (paySucceeded) {
                            dirtyFlags |= 0x200000L;
                        }
                        else {
                            dirtyFlags |= 0x100000L;
                        }
                    }
                    // Example: progress 3 gives finished and succeeded, so the result panel and
                    // back button are shown and the cancel/retry button and description are
                    // hidden; progress 2 gives GONE for the panel and VISIBLE for the button and
                    // description.
                    resultVisibility = payFinished ? View.VISIBLE : View.GONE;
                    cancelOrRetryVisibility = paySucceeded ? View.GONE : View.VISIBLE;
                }
                // Computed whenever the 0x39 block runs, including when only errorMessage changed,
                // so the description can pick between error text and the default text.
                payFailed = payProgressSGet == 4;
                if ((dirtyFlags & 0x38L) != 0) {
                    if (payFailed) {
                        dirtyFlags = dirtyFlags | 0x200L | 0x8000L | 0x20000L | 0x80000L;
                    }
                    else {
                        dirtyFlags = dirtyFlags | 0x100L | 0x4000L | 0x10000L | 0x40000L;
                    }
                }
                // Bit 0x2000 is set only when payFailed, and it gates the read of errorMessage
                // below; the errorMessage observable is therefore registered only after a failed
                // progress has been seen.
                if ((dirtyFlags & 0x39L) != 0) {
                    if (payFailed) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0x38L) != 0) {
                    // Failed (4) shows retry, failed icon and the orange colour; any other value
                    // shows cancel, success icon and the text_999 colour.
                    cancelOrRetryText = payFailed ? getRoot().getResources().getString(R.string.retry_pay) : getRoot().getResources().getString(R.string.cancel_pay);
                    statusDrawable = payFailed ? DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.pay_failed) : DynamicUtil.getDrawableFromResource(getRoot(), R.drawable.pay_success);
                    shopDescColor = payFailed ? getRoot().getResources().getColor(R.color.fail_orange) : getRoot().getResources().getColor(R.color.text_999);
                }
            }
        }
        // 0x100 is set whenever payFailed is false, so this chooses between the success text
        // (progress 3) and the net-error text (other non-4 values) for the title.
        if ((dirtyFlags & 0x100L) != 0) {
            successOrNetErrorText = paySucceeded ? getRoot().getResources().getString(R.string.pay_success) : getRoot().getResources().getString(R.string.pay_net_error);
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            if (scan != null) {
                errorMessage = scan.errorMessage;
            }
            updateRegistration(0, errorMessage);
            if (errorMessage != null) {
                errorMessageGet = errorMessage.get();
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Example: progress 4 gives the pay_failed string, progress 3 gives pay_success, and
            // progress 0 (also the value for a null scan) gives pay_net_error.
            titleText = payFailed ? getRoot().getResources().getString(R.string.pay_failed) : successOrNetErrorText;
        }
        if ((dirtyFlags & 0x39L) != 0) {
            // On failure the description shows errorMessage, which is null if the scan or its
            // errorMessage is null; otherwise it shows the scan_desc string.
            shopDescText = payFailed ? errorMessageGet : getRoot().getResources().getString(R.string.scan_desc);
        }
        // Visibility and the description colour are written only on progress, scan or
        // full-invalidation changes; the description text is set separately below under 0x39.
        if ((dirtyFlags & 0x38L) != 0) {
            this.btnBackToCaculator.setVisibility(resultVisibility);
            this.btnCancelOrRetry.setText(cancelOrRetryText);
            this.btnCancelOrRetry.setVisibility(cancelOrRetryVisibility);
            this.llMessagePanel.setVisibility(resultVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.ivStatus, statusDrawable);
            this.tvTitle.setText(titleText);
            this.tvShopDesc.setTextColor(shopDescColor);
            this.tvShopDesc.setVisibility(cancelOrRetryVisibility);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.tvPayNum.setText(amountText);
        }
        if ((dirtyFlags & 0x39L) != 0) {
            this.tvShopDesc.setText(shopDescText);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.tvShopName.setText(shopNameScanGet);
        }
    }

    /**
     * Both inflate paths use the default DataBindingComponent unless one is given; the parentless
     * form goes through bind and its tag check.
     */
    public static ActivityPaymentResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPaymentResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityPaymentResultBinding)DataBindingUtil.inflate(inflater, R.layout.activity_payment_result, root, attachToRoot, bindingComponent);
    }
    public static ActivityPaymentResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPaymentResultBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_payment_result, null, false), bindingComponent);
    }
    public static ActivityPaymentResultBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityPaymentResultBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout's binding tag, otherwise a RuntimeException naming the
        // found tag is thrown.
        if (!"layout/activity_payment_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPaymentResultBinding(bindingComponent, view);
    }
}
