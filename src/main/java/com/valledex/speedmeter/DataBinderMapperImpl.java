/*
 * Supplies the data-binding mapper chain: collectDependencies returns a one-element list holding
 * the library's base adapters mapper, so lookups can fall through to it.
 */
package com.valledex.speedmeter;

import android.util.SparseIntArray;

import binding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        SparseIntArray sparseIntArray = new SparseIntArray(1);
        sparseIntArray.put(2131558663, 1);
    }

    @Override
    public final List collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }
}
