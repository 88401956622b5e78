/*
 * Observable state for a payment screen: shop name, amount, an integer progress value, an error
 * message and a payment description; fields are final so bound views keep observing the same
 * objects.
 */
package com.valmetec.scan.bean.viewmodel;

import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

public class ScanVM {
    public final ObservableField<String> shopName = new ObservableField<>();
    public final ObservableDouble amount=new ObservableDouble();
    public final ObservableInt payProgress=new ObservableInt();
    public final ObservableField<String> errorMessage=new ObservableField<>();
    public final ObservableField<String> payDesc = new ObservableField<>();
}
