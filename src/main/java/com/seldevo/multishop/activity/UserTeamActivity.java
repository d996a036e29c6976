/*
 * Shows a two-level expandable list of fixed sample rows under the team-count title. initData
 * first builds the group and child lists, then passes them to UserTeamAdapter.
 */
package com.seldevo.multishop.activity;

import android.widget.ExpandableListView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.adapter.UserTeamAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 团队人数
 */

public class UserTeamActivity extends BaseActivity {
	private ExpandableListView expandableListView;
	private List<List<String>> childArray;
	private List<String> groupArray;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_expandable_team);
	}

	@Override
	protected void initView() {
		setTitleText(R.string.lab_user_team);
	}

	@Override
	protected void initData() {
		initListData();
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		// 去掉系统的Indicator
		expandableListView.setGroupIndicator(null);
		// The adapter is given the lists built by initListData, so that call has to come first or
		// the adapter would get nulls.
		expandableListView.setAdapter(new UserTeamAdapter(this, groupArray, childArray));
	}

	private void initListData() {
		groupArray = new ArrayList<>();
		childArray = new ArrayList<>();

		groupArray.add("第一行");
		groupArray.add("第二行");

		List<String> tempArray = new ArrayList<>();
		tempArray.add("第一条");
		tempArray.add("第二条");
		tempArray.add("第三条");

		// Every group gets the same tempArray instance, so both groups show the same three
		// children, and a change to one child list appears under every group.
		for (int i = 0; i < groupArray.size(); i++) {
			childArray.add(tempArray);
		}
	}
}
