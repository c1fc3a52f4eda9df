package com.huawei.vrp.util;

import java.util.ArrayList;

/**
 * A list that keeps insertion order, or, with a sort order, inserts each element by
 * ILinkData.compare. Equal elements keep their insertion order.
 *
 * @param <T> element type, an ILinkData when a sort order is given
 */
public class Link<T> {

    /**
     * sort order of a link
     */
    public enum SortOrder {
        ASCEND,
        DESCEND
    }

    /**
     * elements
     */
    private ArrayList<T> list = new ArrayList<T>();

    /**
     * sort order, null keeps insertion order
     */
    private SortOrder order;

    /**
     * constructor, elements keep insertion order
     */
    public Link() {
    }

    /**
     * constructor
     *
     * @param order sort order
     */
    public Link(SortOrder order) {
        this.order = order;
    }

    /**
     * insert an element: append it, or place it by the sort order after any equal elements
     *
     * @param e element
     * @return boolean true if inserted, false for null
     */
    public boolean insert(T e) {
        if (null == e) {
            return false;
        }
        if (null != order) {
            ILinkData data = (ILinkData) e;
            for (int i = 0; i < list.size(); i++) {
                int c = data.compare(list.get(i));
                if (((order == SortOrder.ASCEND) && (c < 0)) || ((order == SortOrder.DESCEND) && (c > 0))) {
                    list.add(i, e);
                    return true;
                }
            }
        }
        list.add(e);
        return true;
    }

    /**
     * get elements number
     *
     * @return int elements number
     */
    public int size() {
        return list.size();
    }

    /**
     * get element at input index
     *
     * @param index index value
     * @return T element, null if the index is out of range
     */
    public T get(int index) {
        if ((index < 0) || (index >= list.size())) {
            return null;
        }
        return list.get(index);
    }

    /**
     * get the element after input index
     *
     * @param fromIndex index value
     * @return T next element, null if there is none
     */
    public T getNext(int fromIndex) {
        return get(fromIndex + 1);
    }

    /**
     * get index of an element
     *
     * @param e element
     * @return int index, -1 if not found
     */
    public int getIndex(T e) {
        return list.indexOf(e);
    }

    /**
     * remove element at input index
     *
     * @param index index value
     * @return T removed element, null if the index is out of range
     */
    public T remove(int index) {
        if (null == get(index)) {
            return null;
        }
        return list.remove(index);
    }

    /**
     * move an element to the position of another element
     *
     * @param src element to move
     * @param dst element whose position is taken
     * @return boolean true if moved, false if either is not found
     */
    public boolean move(T src, T dst) {
        return move(getIndex(src), getIndex(dst));
    }

    /**
     * move the element at srcIndex to dstIndex
     *
     * @param srcIndex index of the element to move
     * @param dstIndex target index
     * @return boolean true if moved, false if either index is out of range
     */
    public boolean move(int srcIndex, int dstIndex) {
        if ((null == get(srcIndex)) || (null == get(dstIndex))) {
            return false;
        }
        list.add(dstIndex, list.remove(srcIndex));
        return true;
    }
}
