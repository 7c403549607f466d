/*
 * List view that builds a tree from flat NodeResource records and shows it through a TreeAdapter.
 * initNodeRoot turns the records into Node objects keyed by curId, links each child to its parent,
 * and returns the nodes whose parent id matches no record. initNode wraps those roots in a new
 * adapter, fills in default icons, applies the starting expand level and attaches the adapter. Row
 * clicks go to onNodeClickListener when one is set, and otherwise toggle the row. get and setId
 * use the adapter, so initNode must be called first.
 */
package com.belvalin.linkupsaas.widget.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belvalin.linkupsaas.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能：新建控件继承自ListView
 * 
 */
public class TreeListView extends ListViewForScrollView {

	private Context mContext;

	private List<NodeResource> mListRes;

	/**
	 * 定义条目点击接口
	 * 
	 */
	public interface OnItemClickListener {
		void onNodeClick(String curId, Object value);
	}

	/**
	 * 监听条目的点击事件
	 */
	private OnItemClickListener onNodeClickListener;
	
	public OnItemClickListener getOnNodeClickListener() {
		return onNodeClickListener;
	}

	public void setOnNodeClickListener(OnItemClickListener onNodeClickListener) {
		this.onNodeClickListener = onNodeClickListener;
	}

	public TreeListView(Context context, List<NodeResource> res) {
		super(context);
		mListRes = res;
		mContext = context;
		init(null);
	}

	public TreeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TreeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private TreeAdapter treeAdapter;

	public TreeAdapter getTreeAdapter() {
		return treeAdapter;
	}

	private void init(AttributeSet attrs) {
		this.setFocusable(false);
		this.setBackgroundColor(0x00FFFFFF);
		this.setFadingEdgeLength(0);
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.FILL_PARENT));
		this.setDrawSelectorOnTop(false);
		this.setCacheColorHint(0x00FFFFFF);
		this.setDividerHeight(0);
		this.setDivider(null);// 设置item之间无缝接
		this.setFastScrollEnabled(true);// 右侧出现拖动条，可以快速移动
		this.setScrollBarStyle(-1);

		// 有自定义监听时交给它处理，否则默认展开和收缩
		this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The adapter's getItem returns the visible Node for this row.
				Node node = (Node) parent.getItemAtPosition(position);
				// 自定义逻辑
				if (onNodeClickListener != null) {
					onNodeClickListener.onNodeClick(node.getCurId(),node.getValue());
				} else {
					((TreeAdapter) parent.getAdapter())
							.ExpandOrCollapse(position);
				}
			}
		});
	}

	/**
	 * 初始化Node
	 * 
	 * @param res
	 */
	public List<Node> initNodeRoot(List<NodeResource> res) {

		List<Node> list = new ArrayList<Node>();
		List<Node> roots = new ArrayList<Node>();

		Map<String, Node> nodeMap = new LinkedHashMap<String, Node>();

		// 将NodeResource转化为Node存储在Map中以curId为键
		for (int i = 0; i < res.size(); i++) {
			NodeResource nr = res.get(i);
			// A later record with the same curId replaces the earlier Node under that key, so only
			// one node per id survives.
			Node n = new Node(nr.title, nr.value, nr.parentId, nr.curId,
					nr.iconId);
			nodeMap.put(n.getCurId(), n);
		}

		Set<String> set = nodeMap.keySet();
		Collection<Node> collections = nodeMap.values();
		for (Iterator<Node> iterator = collections.iterator(); iterator
				.hasNext();) { // 将所有的根节点抽离出来
			Node n = iterator.next();
			// A root is any node whose parentId is not one of the curIds, for example parent id
			// "0" when no record has curId "0".
			if (!set.contains(n.getParentId())) {
				roots.add(n);
			}
			list.add(n);
		}

		// Every pair is compared once and linked in whichever direction matches, so children are
		// added to a parent in input order. Example: records A (cur 1, parent 0) and B (cur 2,
		// parent 1) make A a root with B as its child.
		for (int i = 0; i < list.size(); i++) {
			Node n = list.get(i);
			for (int j = i + 1; j < list.size(); j++) {
				Node m = list.get(j);
				if (m.getParentId().equals(n.getCurId())) {
					n.addNode(m);
					m.setParent(n);
				} else if (m.getCurId().equals(n.getParentId())) {
					m.addNode(n);
					n.setParent(m);
				}
			}
		}
		
		return roots;

	}
	
	/**
	 * 初始化节点
	 * @param context
	 * @param isCheckBox 是否有复选框
	 * @param tree_ex_id 自定义展开图标
	 * @param tree_ec_id 自定义收起图标
	 * @param holidays 展开的级数
	 */
	public void initNode(Context context, List<NodeResource> nodeRes, boolean isCheckBox,
						 int tree_ex_id, int tree_ec_id, int holidays){
		initNode(context, nodeRes, isCheckBox, tree_ex_id, tree_ec_id, holidays,null);
	}

	/**
	 * 初始化节点
	 * @param context
	 * @param isCheckBox 是否有复选框
	 * @param tree_ex_id 自定义展开图标
	 * @param tree_ec_id 自定义收起图标
	 * @param holidays 展开的级数
	 * @param checkListener 复选框监听器
	 */
	public void initNode(Context context, List<NodeResource> nodeRes, boolean isCheckBox,
			int tree_ex_id, int tree_ec_id, int holidays,TreeAdapter.CheckListener checkListener) {
		treeAdapter = new TreeAdapter(context, initNodeRoot(nodeRes),checkListener);
		treeAdapter.setCheckBox(isCheckBox);
		// -1 selects the built-in drawables for the expanded and collapsed icons.
		tree_ex_id = tree_ex_id == -1 ? R.drawable.btn_up_p
				: tree_ex_id;
		tree_ec_id = tree_ec_id == -1 ? R.drawable.btn_next_p
				: tree_ec_id;
		treeAdapter.setCollapseAndExpandIcon(tree_ex_id, tree_ec_id);
		// holidays is passed to setExpandLevel before the adapter is attached.
		treeAdapter.setExpandLevel(holidays);
		setAdapter(treeAdapter);
	}

	/**
	 * Returns the checked nodes from the adapter, including nodes hidden by collapsing.
	 */
	public List<Node> get(){
		 return treeAdapter.getSelectedNode();
	}

	public void setId(List<String> joinIds,List<String> applyIds){
		treeAdapter.setId(joinIds,applyIds);
	}
}
