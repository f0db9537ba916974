/*
 * Builds deep copies of filter trees, so that changing a copy's check state, selection or child
 * lists leaves the source beans untouched, and tests a filter tree for any checked node.
 * copyFiltrateBean and copyFiltrateList call each other to copy every level of a
 * FiltrateChildrenBean tree. copyClassifyTag copies a fixed three-level InterestClssifyAllTag
 * structure with nested loops. hasCheckedItem walks the same kind of tree depth first.
 */
package com.ralvevel.hk.fragment.search;

import com.ralvevel.hk.bean.FiltrateChildrenBean;
import com.ralvevel.hk.bean.InterestClssifyAllTag;

import java.util.ArrayList;
import java.util.List;

public class FiltrateBeanUtils {

    /**
     * sourceBean must be non-null. The scalar fields are copied directly and the children go
     * through copyFiltrateList, so a null children list becomes an empty list in the copy.
     */
    public static FiltrateChildrenBean copyFiltrateBean(FiltrateChildrenBean sourceBean) {
        FiltrateChildrenBean newBean = new FiltrateChildrenBean();
        newBean.setLevel(sourceBean.getLevel());
        newBean.setIscheck(sourceBean.isIscheck());
        newBean.setBeforeSelect(sourceBean.getBeforeSelect());
        newBean.setClass_id(sourceBean.getClass_id());
        newBean.setName(sourceBean.getName());
        newBean.setParent_id(sourceBean.getParent_id());
        newBean.setId(sourceBean.getId());
        newBean.setChildren(copyFiltrateList(sourceBean.getChildren()));
        return newBean;
    }

    /**
     * Copies exactly three levels: list entries, their children, and those children's children.
     * Anything deeper is not copied. A grandchild copy gets only ischeck, level, name and id, and
     * a child copy gets ischeck, id, name and its children. sourceTag.getList() must be non-null,
     * or the loop throws NullPointerException.
     */
    public static InterestClssifyAllTag copyClassifyTag(InterestClssifyAllTag sourceTag) {
        InterestClssifyAllTag newTag = new InterestClssifyAllTag();

        List<InterestClssifyAllTag.ListBean> newTagList = new ArrayList<>();
        for (int i = 0; i < sourceTag.getList().size(); i++) {
            InterestClssifyAllTag.ListBean listBean = sourceTag.getList().get(i);
            InterestClssifyAllTag.ListBean newListBean = new InterestClssifyAllTag.ListBean();

            List<InterestClssifyAllTag.ListBean.ChildrenBean> newList = new ArrayList<>();
            List<InterestClssifyAllTag.ListBean.ChildrenBean> list = listBean.getChildren();
            // A null child list still gives the entry copy an empty list, because newList is
            // created before this check.
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    InterestClssifyAllTag.ListBean.ChildrenBean childrenBeanX = list.get(j);

                    InterestClssifyAllTag.ListBean.ChildrenBean newChildrenBeanX = new InterestClssifyAllTag.ListBean.ChildrenBean();
                    List<InterestClssifyAllTag.ListBean.ChildrenBean> newChildren = new ArrayList<>();
                    List<InterestClssifyAllTag.ListBean.ChildrenBean> children = childrenBeanX.getChildren();
                    if (children != null) {
                        for (int k = 0; k < children.size(); k++) {
                            InterestClssifyAllTag.ListBean.ChildrenBean child = children.get(k);

                            InterestClssifyAllTag.ListBean.ChildrenBean newChild = new InterestClssifyAllTag.ListBean.ChildrenBean();
                            newChild.setIscheck(child.isIscheck());
                            newChild.setLevel(child.getLevel());
                            newChild.setName(child.getName());
                            newChild.setId(child.getId());
                            newChildren.add(newChild);
                        }
                        // Set only inside the null check, so when the source child has no
                        // grandchild list, the copy's children are left unset rather than set to
                        // an empty list.
                        newChildrenBeanX.setChildren(newChildren);
                    }
                    newChildrenBeanX.setIscheck(childrenBeanX.isIscheck());
                    newChildrenBeanX.setId(childrenBeanX.getId());
                    newChildrenBeanX.setName(childrenBeanX.getName());
                    newList.add(newChildrenBeanX);
                }
            }

            newListBean.setChildren(newList);
            newListBean.setKey(listBean.getKey());
            newListBean.setName(listBean.getName());
            newListBean.setBeforeSelect(listBean.getBeforeSelect());
            newTagList.add(newListBean);
        }

        newTag.setList(newTagList);
        newTag.setTag_id(sourceTag.getTag_id());
        return newTag;
    }

    /**
     * Returns a new list even for null input, which ends the recursion at leaf nodes. For a parent
     * with two leaf children, copyFiltrateList([P]) calls copyFiltrateBean(P), then
     * copyFiltrateList([L1, L2]), and each leaf's null children come back as an empty list.
     */
    public static List<FiltrateChildrenBean> copyFiltrateList(List<FiltrateChildrenBean> source) {
        List<FiltrateChildrenBean> newList = new ArrayList<FiltrateChildrenBean>();
        if (source == null) return newList;
        for (int i = 0; i < source.size(); i++) {
            newList.add(copyFiltrateBean(source.get(i)));
        }
        return newList;
    }

    /**
     * Returns true if any node at any depth is checked, and false for a null or empty list. The
     * loop keeps going after a hit, so every node is visited. For [A unchecked with children [B
     * checked]], the recursive call on A's children returns true.
     */
    public static boolean hasCheckedItem(List<FiltrateChildrenBean> source) {
        if (source == null) return false;
        boolean flag = false;
        for (int i = 0; i < source.size(); i++) {
            FiltrateChildrenBean bean = source.get(i);
            if (bean.isIscheck() || hasCheckedItem(bean.getChildren())) {
                flag = true;
            }
        }
        return flag;
    }
}
