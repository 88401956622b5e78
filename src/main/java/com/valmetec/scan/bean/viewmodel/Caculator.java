/*
 * Observable state for a number-entry screen: the typed number, result text, an input limit, the
 * shopRight flag and whether the limit description is shown; fields are final so bound views keep
 * observing the same objects.
 */
package com.valmetec.scan.bean.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;

public class Caculator {
    public final ObservableDouble inputNum = new ObservableDouble();
    public final ObservableField<String> result = new ObservableField<>();
    public final ObservableDouble inputNumLimit=new ObservableDouble();
    public final ObservableBoolean shopRight=new ObservableBoolean();
    /*
     * 是否显示付款限额
     */
    public final ObservableBoolean showDesc=new ObservableBoolean();
}
