package com.selrabex.jimbo2023.app.callbacks;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.selrabex.jimbo2023.app.dto.OperatorModel;

import java.util.List;

/**
 * Names the server list's tabs. Each tab shows its operator's name
 * (mode 5 is the only mode used).
 */
public final class TabConfigStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final List<OperatorModel> operators;
    public final int mode;

    public TabConfigStrategy(List<OperatorModel> operators, int mode) {
        this.operators = operators;
        this.mode = mode;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(operators.get(position).getName());
    }
}
