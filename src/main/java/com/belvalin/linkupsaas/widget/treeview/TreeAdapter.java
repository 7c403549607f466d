/*
 * List adapter that shows a tree of Node objects as indented rows with expand and collapse icons
 * and optional check boxes. The constructor flattens the roots depth-first into mCache, which
 * holds every node, and mNodes, which holds the rows currently shown. setExpandLevel and
 * filterNode rebuild mNodes from mCache in that order. checkNode spreads a check state down to
 * descendants and up to ancestors. Rows whose id appears in joinIds or applyIds show a status text
 * instead of a check box.
 */
package com.belvalin.linkupsaas.widget.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalin.linkupsaas.R;

import java.util.ArrayList;
import java.util.List;

public class TreeAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Rows currently displayed; getView, getItem and ExpandOrCollapse index this list.
	 */
	private List<Node> mNodes;

	/**
	 * Every node in depth-first order; it is only appended to, and filterNode, setExpandLevel and
	 * getSelectedNode read from it.
	 */
	private List<Node> mCache;

	private TreeAdapter tree;

	private LayoutInflater inflater;

	private int expandIcon;

	private int collapseIcon;

	private CheckListener checkListener;

	boolean hasCheckBox;

	private List<String> joinIds;

	private List<String> applyIds;

	/**
	 * @param context
	 * @param rootNodes
	 *            根节点列表
	 * @param checkListener
	 *            复选框监听器
	 *
	 */
	public TreeAdapter(Context context, List<Node> rootNodes,
			CheckListener checkListener) {
		super();
		mNodes = new ArrayList<Node>();
		mCache = new ArrayList<Node>();
		tree = this;
		// -1 means no icon is set; getView then leaves the image as it is.
		expandIcon = -1;
		collapseIcon = -1;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < rootNodes.size(); i++) {
			addNode(rootNodes.get(i));
		}
		this.checkListener = checkListener;
		// Empty lists let getView call contains before setId is used.
		joinIds = new ArrayList<>();
		applyIds = new ArrayList<>();
	}

	public TreeAdapter(Context context, List<Node> rootNodes) {
		this(context, rootNodes, null);
	}

	public void setId(List<String> joinIds,List<String> applyIds){
		this.joinIds = joinIds;
		this.applyIds = applyIds;
	}

	/**
	 * 向节点库添加一个节点
	 *
	 */
	public void addNode(Node node) {
		// Adding a node before recursing gives pre-order, so each parent precedes its descendants
		// and rebuilt rows keep children under their parent.
		mNodes.add(node);
		mCache.add(node);
		if (!node.isLeaf()) {
			for (int i = 0; i < node.getChildren().size(); i++) {
				addNode(node.getChildren().get(i));
			}
		}
	}

	public void setCollapseAndExpandIcon(int expandIcon, int collapseIcon) {
		this.collapseIcon = collapseIcon;
		this.expandIcon = expandIcon;
	}

	public void checkNode(Node node, boolean isChecked) {
		checkParentNode(node, isChecked);
		for (int i = 0; i < node.getChildren().size(); i++) {
			checkNode(node.getChildren().get(i), isChecked);
		}
	}

	public void checkParentNode(Node node, boolean isChecked) {
		node.setChecked(isChecked);
		Node parent = node.getParent();
		if (parent != null) {
			// Unchecking keeps the parent checked while any of its children is still checked;
			// allIsChecked turns true on the first checked child. Example: with A and B checked,
			// unchecking A leaves the parent checked, and unchecking B as well clears it.
			if (!isChecked) {
				boolean allIsChecked = false;
				for (int i = 0; i < parent.getChildren().size(); i++) {
					Node n = parent.getChildren().get(i);
					if (n.isChecked()) {
						allIsChecked = true;
						break;
					}
				}
				checkParentNode(parent, allIsChecked);
			} else {
				checkParentNode(parent, true);
			}

		}
	}

	/**
	 * 获得选中的node
	 * 
	 */
	public List<Node> getSelectedNode() {
		List<Node> checks = new ArrayList<Node>();

		for (int i = 0; i < mCache.size(); i++) {
			Node n = mCache.get(i);
			if (n.isChecked()) {
				checks.add(n);
			}
		}
		return checks;
	}

	/**
	 * 设置节点是否带有checkbox
	 * 
	 * @param hasCheckBox
	 */
	public void setCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
	}

	/**
	 * 展开或者收缩Node时
	 * 
	 */

	public void ExpandOrCollapse(int location) {
		// location is a visible row, not an index into mCache; leaves are ignored.
		Node node = mNodes.get(location);
		if (node != null) {
			if (!node.isLeaf()) {
				node.setExplaned(!node.isExplaned());
				filterNode(); // 新过滤获得node,要不然新生成的子节点不会立刻显示出来
				notifyDataSetChanged();// /刷新视图
			}
		}
	}

	/**
	 * 设置展开的级数
	 * 
	 * @param level
	 */
	public void setExpandLevel(int level) {

		// Example with level 1: level-0 nodes are shown and marked expanded, level-1 nodes are
		// shown and marked collapsed, and deeper nodes are left out.
		mNodes.clear();
		for (int i = 0; i < mCache.size(); i++) {
			Node n = mCache.get(i);
			if (n.getLevel() <= level) {// 级数不高于指定级数，才显示
				if (n.getLevel() < level) {
					n.setExplaned(true);
				} else {
					n.setExplaned(false);
				}
				mNodes.add(n);
			}
		}

	}

	/**
	 * 检查整棵树，过滤掉不是根节点，并且存在没有展开的父节点，达到收缩节点的效果
	 */
	public void filterNode() {
		mNodes.clear();
		for (int i = 0; i < mCache.size(); i++) {
			Node n = mCache.get(i);
			// Roots are always kept; other nodes are kept only when isParentCollapsed() is false,
			// and all kept nodes stay in mCache order.
			if (!n.isParentCollapsed() || n.isRoot()) {
				mNodes.add(n);
			}
		}
	}

	@Override
	public int getCount() {

		return mNodes.size();
	}

	@Override
	public Object getItem(int location) {

		return mNodes.get(location);
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, so they shift whenever the visible rows change.
		return position;
	}

	public class ViewHolder {
		private RelativeLayout rlCheck;
		private RelativeLayout rlCheckContent;
		private TextView textApply;
		private RelativeLayout rl_ec;
		private ImageView iv_ec;
		private TextView tv_name;

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		final ViewHolder holder;

		// The check listener is attached once per inflated row and reads the node from the view's
		// tag, which every bind refreshes.
		if (view == null) {
			view = inflater.inflate(R.layout.item_tree_department, parent, false);
			holder = new ViewHolder();
			holder.rlCheck = (RelativeLayout) view.findViewById(R.id.rl_check);
			holder.rlCheckContent = (RelativeLayout) view.findViewById(R.id.rl_check_content);
			holder.textApply = (TextView) view.findViewById(R.id.text_apply);
			holder.rl_ec = (RelativeLayout) view.findViewById(R.id.rl_ec);
			holder.iv_ec = (ImageView) view.findViewById(R.id.iv_ec);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_value);
			holder.rlCheck.setOnClickListener(v->{
				Node node  = (Node) v.getTag();
				// The new state inverts the row's selected state, which was set from
				// node.isChecked() at the last bind; only this node changes, and the state does
				// not spread to parents or children.
				node.setChecked(!v.isSelected());
				if(checkListener!=null) {
					checkListener.setEnabled();
				}
				tree.notifyDataSetChanged();
			});
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 复用的视图也要绑定当前位置
		holder.rl_ec.setOnClickListener(v->{
			ExpandOrCollapse(position);
		});

		Node node = mNodes.get(position);
		if (node != null) {

			holder.rlCheck.setTag(node);
			holder.rlCheck.setSelected(node.isChecked());
			if (node.isLeaf()) {
				holder.rl_ec.setVisibility(View.INVISIBLE);
				holder.iv_ec.setVisibility(View.INVISIBLE);
			} else {
				holder.rl_ec.setVisibility(View.VISIBLE);
				holder.iv_ec.setVisibility(View.VISIBLE);
				if (node.isExplaned()) {
					if (expandIcon != -1)
						holder.iv_ec.setImageResource(expandIcon);
				} else {
					if (collapseIcon != -1)
						holder.iv_ec.setImageResource(collapseIcon);
				}
			}
			// An id in either list hides the check content, shows the status text and disables the
			// check row; when an id is in both lists, applyIds decides the text.
			boolean apply = applyIds.contains(node.getCurId())||joinIds.contains(node.getCurId());
			holder.rlCheckContent.setVisibility(apply?View.GONE:View.VISIBLE);
			holder.textApply.setVisibility(apply?View.VISIBLE:View.GONE);
			holder.textApply.setText(applyIds.contains(node.getCurId())?"已申请":"已加入");
			holder.rlCheck.setEnabled(!apply);
			holder.rlCheck.setVisibility(hasCheckBox ? View.VISIBLE : View.GONE);
			holder.tv_name.setText(node.getTitle());
			// The indent is 30 pixels per level, so level 2 gives a left padding of 60.
			view.setPadding(node.getLevel() * 30, 3, 3, 3);
		}

		return view;
	}

	public interface CheckListener{
		void setEnabled();
	}

}
