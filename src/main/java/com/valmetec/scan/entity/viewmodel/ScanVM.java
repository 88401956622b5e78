/*
 * Groups a shop name, an amount, an integer progress, an error message and a description as
 * data-binding observables, so bound views refresh when any one is set.
 */
package com.valmetec.scan.entity.viewmodel;

import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

public class ScanVM {
    public final ObservableField<String> shopName=new ObservableField<>();
    public final ObservableDouble amount=new ObservableDouble();
    public final ObservableInt payProgress=new ObservableInt();
    public final ObservableField<String> errorMessage=new ObservableField<>();
    public final ObservableField<String> payDesc=new ObservableField<>();
}
