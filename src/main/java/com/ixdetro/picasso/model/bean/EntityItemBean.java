/*
 * An abstract subtype of ItemBean with no members of its own; VwBean and WpBean extend it.
 */
package com.ixdetro.picasso.model.bean;

public abstract class EntityItemBean extends ItemBean {
}
