/*
 * Holds a numeric input, a limit, a text result and two flags as data-binding observables; setting
 * any of them notifies the views bound to it.
 */
package com.valmetec.scan.entity.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;

public class Caculator {
    public final ObservableDouble inputNum=new ObservableDouble();
    public final ObservableField<String> result=new ObservableField<>();
    /**
     * Only stored here; no code in this class compares inputNum against it.
     */
    public final ObservableDouble inputNumLimit=new ObservableDouble();
    public final ObservableBoolean shopRight=new ObservableBoolean();
    public final ObservableBoolean showDesc=new ObservableBoolean();
}
