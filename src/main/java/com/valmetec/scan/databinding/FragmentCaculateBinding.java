/*
 * Binds the calculator fragment layout to a Caculator view model. It caches the layout's views,
 * watches five observables of the model, and pushes their values into button enablement, texts and
 * visibilities. Setters and observable callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later snapshots and clears those bits, re-reads only the observables
 * whose bits are set, and touches only the views those bits affect. The static inflate and bind
 * methods build an instance from the fragment_caculate layout, and the constructor ends with
 * invalidateAll so the first pass refreshes every view.
 */
package com.valmetec.scan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.GridLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.scan.R;
import com.valmetec.scan.bean.viewmodel.Caculator;
import com.valmetec.scan.util.VADataFormat;

public class FragmentCaculateBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // gl_input_area has an id but no binding expressions, so it is mapped by id into slot 18,
        // the last of the 19 view slots.
        sViewsWithIds.put(R.id.gl_input_area, 18);
    }

    private Caculator mCaculator;
    public final Button btnPayment;
    public final Button clear;
    public final Button eight;
    public final Button five;
    public final Button four;
    public final GridLayout glInputArea;
    /**
     * Bits 1, 2, 4, 8 and 16 mark changes to result, showDesc, shopRight, inputNum and
     * inputNumLimit. Bit 32 marks a new Caculator and bit 64 a full refresh. Larger bits are only
     * set inside executeBindings to steer later blocks. The initial -1 is replaced by 64 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;
    private final LinearLayout mboundView17;
    public final Button nine;
    public final Button one;
    public final Button point;
    public final Button seven;
    public final Button six;
    public final Button three;
    public final TextView tvDesc;
    public final TextView tvLimit;
    public final TextView tvNum;
    public final Button two;
    public final Button zero;

    public FragmentCaculateBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable slots, matching local field ids 0 to 4 in
        // onFieldChange.
        super(bindingComponent, root, 5);
        // Collects the 19 tagged or id-mapped views of the inflated hierarchy into an array
        // indexed by slot.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.btnPayment = (Button) bindings[1];
        // Clearing the binding tags left by the layout processor frees each view's tag once its
        // view reference is held in a field.
        this.btnPayment.setTag(null);
        this.clear = (Button) bindings[13];
        this.clear.setTag(null);
        this.eight = (Button) bindings[3];
        this.eight.setTag(null);
        this.five = (Button) bindings[6];
        this.five.setTag(null);
        this.four = (Button) bindings[5];
        this.four.setTag(null);
        this.glInputArea = (GridLayout) bindings[18];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView17 = (LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.nine = (Button) bindings[4];
        this.nine.setTag(null);
        this.one = (Button) bindings[8];
        this.one.setTag(null);
        this.point = (Button) bindings[12];
        this.point.setTag(null);
        this.seven = (Button) bindings[2];
        this.seven.setTag(null);
        this.six = (Button) bindings[7];
        this.six.setTag(null);
        this.three = (Button) bindings[10];
        this.three.setTag(null);
        this.tvDesc = (TextView) bindings[14];
        this.tvDesc.setTag(null);
        this.tvLimit = (TextView) bindings[16];
        this.tvLimit.setTag(null);
        this.tvNum = (TextView) bindings[15];
        this.tvNum.setTag(null);
        this.two = (Button) bindings[9];
        this.two.setTag(null);
        this.zero = (Button) bindings[11];
        this.zero.setTag(null);
        // Marks the root view as belonging to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask tested in executeBindings includes bit 64, so assigning it alone is
            // enough to recompute every view on the next pass.
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Also true after construction until the first executeBindings clears the flags.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1, the Caculator, is accepted; false tells the caller this binding has
        // no such variable.
        switch (variableId) {
            case 1:
                setCaculator((Caculator) variable);
                return true;
            default:
                return false;
        }
    }

    public void setCaculator(Caculator caculator) {
        this.mCaculator = caculator;
        synchronized (this) {
            // Bit 32 is in every mask, so a new model refreshes every view and moves each
            // observable registration to the new model's fields; null leaves all observables null
            // and views at their defaults.
            this.mDirtyFlags |= 32;
        }
        super.requestRebind();
    }

    public Caculator getCaculator() {
        return this.mCaculator;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration: 0 result, 1 showDesc, 2
        // shopRight, 3 inputNum, 4 inputNumLimit. Returning true makes the base class schedule a
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeResultCacula((ObservableField) object, fieldId);
            case 1:
                return onChangeShowDescCacu((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeShopRightCac((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeInputNumCacu((ObservableDouble) object, fieldId);
            case 4:
                return onChangeInputNumLimi((ObservableDouble) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeResultCacula(ObservableField<String> result, int fieldId) {
        // Only fieldId 0, the whole-value change notice these observables send, marks a bit; any
        // other id returns false and triggers no rebind.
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

    /**
     * Bit 2 reaches only the tvDesc and tvNum visibilities, through mask 102.
     */
    private boolean onChangeShowDescCacu(ObservableBoolean showDesc, int fieldId) {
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

    /**
     * Bit 4 reaches the keypad enablement, the payment button text and enablement, and the tvDesc
     * and tvNum visibilities.
     */
    private boolean onChangeShopRightCac(ObservableBoolean shopRight, int fieldId) {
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

    /**
     * Bit 8 reaches the payment button enablement and the tvLimit visibility.
     */
    private boolean onChangeInputNumCacu(ObservableDouble inputNum, int fieldId) {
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

    /**
     * Bit 16 reaches the tvLimit text and visibility.
     */
    private boolean onChangeInputNumLimi(ObservableDouble inputNumLimit, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshotting and clearing under the lock means a change arriving mid-pass sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // These defaults apply when the model or an observable is null: 0.0, false, null text and
        // visibility 0, which is View.VISIBLE.
        double inputNumLimitValue = 0.0d;
        ObservableField<String> resultCaculator = null;
        int inputGroupVisibility = 0;
        int numViewVisibility = 0;
        boolean descHidden = false;
        String payLimitStatus = null;
        ObservableBoolean showDescCaculator = null;
        ObservableBoolean shopRightCaculator = null;
        boolean showDescValue = false;
        String str = null;
        Caculator caculator = this.mCaculator;
        boolean paymentEnabled = false;
        boolean inputPositive = false;
        double inputNumValue = 0.0d;
        ObservableDouble inputNumCaculator = null;
        boolean shopRightValue = false;
        boolean notShopRight = false;
        String valueOf = null;
        ObservableDouble inputNumLimitCaculator = null;
        int descViewVisibility = 0;
        int topLevelLimitTextVisibility = 0;
        // 127 covers the seven base bits, 1 through 64.
        if ((127 & dirtyFlags) != 0) {
            // 97 is 64, 32 and 1.
            if ((97 & dirtyFlags) != 0) {
                if (caculator != null) {
                    resultCaculator = caculator.result;
                }
                // Moves the slot 0 listener onto the current observable, or drops it when null, so
                // later changes reach onChangeResultCacula.
                updateRegistration(0, resultCaculator);
                if (resultCaculator != null) {
                    str = resultCaculator.get();
                }
            }
            // 110 is 64, 32, 8, 4 and 2: shopRight is needed by every view that depends on bits 2,
            // 4 or 8.
            if ((110 & dirtyFlags) != 0) {
                if (caculator != null) {
                    shopRightCaculator = caculator.shopRight;
                }
                updateRegistration(2, shopRightCaculator);
                if (shopRightCaculator != null) {
                    shopRightValue = shopRightCaculator.get();
                }
                if ((100 & dirtyFlags) != 0) {
                    if (shopRightValue) {
                        dirtyFlags = dirtyFlags | 256 | 65536;
                    } else {
                        dirtyFlags = dirtyFlags | 128 | 32768;
                    }
                }
                // When shopRight is true, bits 4096 and 4194304 make the showDesc block below run.
                // When false, showDesc is never read because tvDesc and tvNum both become
                // invisible.
                if ((102 & dirtyFlags) != 0) {
                    if (shopRightValue) {
                        dirtyFlags = dirtyFlags | 4096 | 4194304;
                    } else {
                        dirtyFlags = dirtyFlags | 2048 | 2097152;
                    }
                }
                // 8 is View.GONE: shopRight true hides the LinearLayout in slot 17 and labels the
                // payment button get_paid; false shows it and uses refresh_rights.
                if ((100 & dirtyFlags) != 0) {
                    if (shopRightValue) {
                        inputGroupVisibility = 8;
                    } else {
                        inputGroupVisibility = 0;
                    }
                    if (shopRightValue) {
                        valueOf = getRoot().getResources().getString(R.string.get_paid);
                    } else {
                        valueOf = getRoot().getResources().getString(R.string.refresh_rights);
                    }
                }
                // Bit 8192 is set only when shopRight is true; it makes the block at the inputNum
                // re-read compute inputPositive. Otherwise payment stays enabled and the input
                // value is not needed.
                if ((108 & dirtyFlags) != 0) {
                    notShopRight = !shopRightValue;
                    if ((dirtyFlags & 108) != 0) {
                        if (notShopRight) {
                            dirtyFlags |= 16384;
                        } else {
                            dirtyFlags |= 8192;
                        }
                    }
                }
            }
            // 120 is 64, 32, 16 and 8.
            if ((120 & dirtyFlags) != 0) {
                if (caculator != null) {
                    inputNumCaculator = caculator.inputNum;
                    inputNumLimitCaculator = caculator.inputNumLimit;
                }
                updateRegistration(3, inputNumCaculator);
                updateRegistration(4, inputNumLimitCaculator);
                if (inputNumCaculator != null) {
                    inputNumValue = inputNumCaculator.get();
                }
                if (inputNumLimitCaculator != null) {
                    inputNumLimitValue = inputNumLimitCaculator.get();
                }
                // Example: input 50 with limit 100 gives false, so tvLimit gets 4 (INVISIBLE).
                // Input 100 with limit 100 gives true, so it is VISIBLE. With no model both are
                // 0.0, so it shows.
                boolean inputOver = inputNumValue >= inputNumLimitValue;
                if ((dirtyFlags & 120) != 0) {
                    if (inputOver) {
                        dirtyFlags |= 1048576;
                    } else {
                        dirtyFlags |= 524288;
                    }
                }
                if (inputOver) {
                    topLevelLimitTextVisibility = 0;
                } else {
                    topLevelLimitTextVisibility = 4;
                }
                // 112 is 64, 32 and 16, so the text depends only on the limit.
                if ((112 & dirtyFlags) != 0) {
                    String inputNumLimitInfo = VADataFormat.formatDouble(inputNumLimitValue);
                    // The text is the pay_limit resource, then the formatted limit, then the yuan
                    // resource.
                    String payLimitPrefix = new StringBuilder().append(getRoot().getResources().getString(R.string.pay_limit)).append(inputNumLimitInfo).toString();
                    payLimitStatus = new StringBuilder().append(payLimitPrefix).append(getRoot().getResources().getString(R.string.yuan)).toString();
                }
            }
        }
        // 4198400 is 4096 plus 4194304, both set only when shopRight is true and a bit in mask 102
        // is dirty.
        if ((4198400 & dirtyFlags) != 0) {
            if (caculator != null) {
                showDescCaculator = caculator.showDesc;
            }
            updateRegistration(1, showDescCaculator);
            if (showDescCaculator != null) {
                showDescValue = showDescCaculator.get();
            }
            // descHidden stays false unless bit 4096 was set, so with shopRight false it never
            // matters.
            if ((dirtyFlags & 4096) != 0) {
                descHidden = !showDescValue;
            }
        }
        // inputNum is read again here because the 120 block is skipped when only bit 4 is dirty,
        // for example when shopRight flips while the input stays unchanged.
        if ((dirtyFlags & 8192) != 0) {
            if (caculator != null) {
                inputNumCaculator = caculator.inputNum;
            }
            updateRegistration(3, inputNumCaculator);
            if (inputNumCaculator != null) {
                inputNumValue = inputNumCaculator.get();
            }
            inputPositive = inputNumValue > 0.0d;
        }
        if ((102 & dirtyFlags) != 0) {
            // Example: shopRight true and showDesc false give showNum true and showDesc false, so
            // tvNum is VISIBLE and tvDesc INVISIBLE. With shopRight false, both views are
            // INVISIBLE.
            boolean showNum = shopRightValue ? descHidden : false;
            boolean showDesc = shopRightValue ? showDescValue : false;
            if ((dirtyFlags & 102) != 0) {
                if (showNum) {
                    dirtyFlags |= 1024;
                } else {
                    dirtyFlags |= 512;
                }
            }
            if ((dirtyFlags & 102) != 0) {
                if (showDesc) {
                    dirtyFlags |= 262144;
                } else {
                    dirtyFlags |= 131072;
                }
            }
            if (showNum) {
                numViewVisibility = 0;
            } else {
                numViewVisibility = 4;
            }
            if (showDesc) {
                descViewVisibility = 0;
            } else {
                descViewVisibility = 4;
            }
        }
        if ((108 & dirtyFlags) != 0) {
            // With shopRight false the button is enabled whatever the input. With shopRight true
            // it is enabled only for input above 0, so 0.0 disables it.
            paymentEnabled = notShopRight ? true : inputPositive;
        }
        // Each digit, point and clear button is enabled exactly when shopRight is true.
        if ((100 & dirtyFlags) != 0) {
            this.btnPayment.setText(valueOf);
            this.clear.setEnabled(shopRightValue);
            this.eight.setEnabled(shopRightValue);
            this.five.setEnabled(shopRightValue);
            this.four.setEnabled(shopRightValue);
            this.mboundView17.setVisibility(inputGroupVisibility);
            this.nine.setEnabled(shopRightValue);
            this.one.setEnabled(shopRightValue);
            this.point.setEnabled(shopRightValue);
            this.seven.setEnabled(shopRightValue);
            this.six.setEnabled(shopRightValue);
            this.three.setEnabled(shopRightValue);
            this.two.setEnabled(shopRightValue);
            this.zero.setEnabled(shopRightValue);
        }
        if ((108 & dirtyFlags) != 0) {
            this.btnPayment.setEnabled(paymentEnabled);
        }
        if ((102 & dirtyFlags) != 0) {
            this.tvDesc.setVisibility(descViewVisibility);
            this.tvNum.setVisibility(numViewVisibility);
        }
        if ((112 & dirtyFlags) != 0) {
            this.tvLimit.setText(payLimitStatus);
        }
        if ((120 & dirtyFlags) != 0) {
            this.tvLimit.setVisibility(topLevelLimitTextVisibility);
        }
        // tvNum shows the result string, or null text when there is no model or result.
        if ((97 & dirtyFlags) != 0) {
            this.tvNum.setText(str);
        }
    }

    public static FragmentCaculateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCaculateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns this binding for it.
        return (FragmentCaculateBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_caculate, root, attachToRoot, bindingComponent);
    }

    public static FragmentCaculateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCaculateBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent; bind then checks the root tag.
        return bind(inflater.inflate(R.layout.fragment_caculate, null, false), bindingComponent);
    }

    public static FragmentCaculateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCaculateBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag. Any other view makes bind throw rather than
        // map the wrong hierarchy.
        if ("layout/fragment_caculate_0".equals(view.getTag())) {
            return new FragmentCaculateBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
