// Stand-in for libGDX 0.9's scene2d Table(TableLayout), which no served libGDX has.
package com.badlogic.gdx.scenes.scene2d.ui.tablelayout;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * A grid of cells, filled row by row. Each column is as wide as its widest cell and each row as
 * high as its highest (spanning cells widen their columns evenly); expanded columns and rows share
 * the spare room, and when the room is short all shrink from preferred toward minimum sizes.
 */
public class Table extends Actor {
	private final List<Actor> children = new ArrayList<Actor>();
	private final List<Cell> cells = new ArrayList<Cell>();
	private Cell rowDefaults = new Cell();
	private int row;
	private int align = Align.center;
	private int ownWidth = -1;

	private float[] columnMin, columnPref, rowMin, rowPref;
	private boolean[] expandColumn, expandRow;

	public Table() {}

	/** The name only labelled the table in TableLayout's layout language. */
	public Table(String name) {}

	public Cell add(Actor actor) {
		actor.parent = this;
		children.add(actor);
		Cell cell = rowDefaults.copy(actor);
		cell.row = row;
		cells.add(cell);
		return cell;
	}

	/** Ends the row (if it has cells) and returns the defaults of the cells added to the next one. */
	public Cell row() {
		if (!cells.isEmpty() && cells.get(cells.size() - 1).row == row) row++;
		rowDefaults = new Cell();
		return rowDefaults;
	}

	public void clear() {
		for (Actor child : children)
			child.parent = null;
		children.clear();
		cells.clear();
		row = 0;
		rowDefaults = new Cell();
	}

	/** Where the grid sits when the table is larger than the grid. */
	public Table align(int align) { this.align = align; return this; }

	/** The table's own width, in place of the grid's. */
	public Table width(int width) { ownWidth = width; return this; }

	public void setFillParent(boolean fillParent) { this.fillParent = fillParent; }

	@Override
	public List<Actor> getChildren() { return children; }

	@Override
	public float getMinWidth() {
		computeSize();
		return ownWidth >= 0 ? ownWidth : sum(columnMin, 0, columnMin.length);
	}

	@Override
	public float getPrefWidth() {
		computeSize();
		return ownWidth >= 0 ? ownWidth : sum(columnPref, 0, columnPref.length);
	}

	@Override
	public float getMinHeight() { computeSize(); return sum(rowMin, 0, rowMin.length); }

	@Override
	public float getPrefHeight() { computeSize(); return sum(rowPref, 0, rowPref.length); }

	private void computeSize() {
		int columns = 0, rows = 0, column = 0;
		for (Cell c : cells) {
			if (c.row != rows - 1) column = 0;
			c.column = column;
			column += c.colspan;
			columns = Math.max(columns, column);
			rows = c.row + 1;
		}
		columnMin = new float[columns];
		columnPref = new float[columns];
		expandColumn = new boolean[columns];
		rowMin = new float[rows];
		rowPref = new float[rows];
		expandRow = new boolean[rows];

		float uniformWidth = 0;
		for (Cell c : cells) {
			c.minW = c.width >= 0 ? c.width : Math.max(c.minWidth, c.actor.getMinWidth());
			c.prefW = c.width >= 0 ? c.width : Math.max(c.minWidth, c.actor.getPrefWidth());
			// A wrapping label's height depends on its width: measured at the preferred width, which
			// is put back after, so asking a table its size leaves the laid-out actors as they are.
			float laidWidth = c.actor.width;
			c.actor.width = c.prefW;
			c.minH = c.height >= 0 ? c.height : c.actor.getMinHeight();
			c.prefH = c.height >= 0 ? c.height : c.actor.getPrefHeight();
			c.actor.width = laidWidth;
			if (c.uniformX) uniformWidth = Math.max(uniformWidth, c.prefW);
		}
		for (Cell c : cells) {
			if (c.uniformX) c.prefW = uniformWidth;
			rowMin[c.row] = Math.max(rowMin[c.row], c.minH + c.padTop + c.padBottom);
			rowPref[c.row] = Math.max(rowPref[c.row], c.prefH + c.padTop + c.padBottom);
			expandRow[c.row] |= c.expandY;
			if (c.colspan > 1) continue;
			columnMin[c.column] = Math.max(columnMin[c.column], c.minW + c.padLeft + c.padRight);
			columnPref[c.column] = Math.max(columnPref[c.column], c.prefW + c.padLeft + c.padRight);
			expandColumn[c.column] |= c.expandX;
		}
		// A spanning cell widens its columns evenly by what they lack, and expands them all if it
		// expands and none of them does.
		for (Cell c : cells) {
			if (c.colspan == 1) continue;
			spread(columnMin, c.column, c.colspan, c.minW + c.padLeft + c.padRight);
			spread(columnPref, c.column, c.colspan, c.prefW + c.padLeft + c.padRight);
			boolean expanded = false;
			for (int i = c.column; i < c.column + c.colspan; i++)
				expanded |= expandColumn[i];
			for (int i = c.column; i < c.column + c.colspan && c.expandX && !expanded; i++)
				expandColumn[i] = true;
		}
	}

	@Override
	public void layout() {
		computeSize();
		float[] columnWidth = fit(columnMin, columnPref, expandColumn, width);
		float[] rowHeight = fit(rowMin, rowPref, expandRow, height);
		float gridWidth = sum(columnWidth, 0, columnWidth.length), gridHeight = sum(rowHeight, 0, rowHeight.length);
		float left = offset(align, Align.left, Align.right, width - gridWidth);
		float top = offset(align, Align.bottom, Align.top, height - gridHeight) + gridHeight;
		for (Cell c : cells) {
			float cellX = left + sum(columnWidth, 0, c.column) + c.padLeft;
			float cellWidth = sum(columnWidth, c.column, c.colspan) - c.padLeft - c.padRight;
			float cellHeight = rowHeight[c.row] - c.padTop - c.padBottom;
			float cellY = top - sum(rowHeight, 0, c.row) - c.padTop - cellHeight;
			Actor a = c.actor;
			a.width = Math.round(c.fillX ? cellWidth : Math.min(c.prefW, cellWidth));
			a.height = Math.round(c.fillY ? cellHeight : Math.min(c.prefH, cellHeight));
			a.x = Math.round(cellX + offset(c.align, Align.left, Align.right, cellWidth - a.width));
			a.y = Math.round(cellY + offset(c.align, Align.bottom, Align.top, cellHeight - a.height));
			a.layout();
		}
	}

	/** Column widths or row heights in the room: shrunk toward the minimums when it is short, else the spare shared by the expanded. */
	private static float[] fit(float[] min, float[] pref, boolean[] expand, float room) {
		float[] sizes = pref.clone();
		float totalMin = sum(min, 0, min.length), totalPref = sum(pref, 0, pref.length);
		float shrink = totalPref > totalMin ? Math.max(0, (room - totalMin) / (totalPref - totalMin)) : 0;
		int expanded = 0;
		for (boolean e : expand)
			if (e) expanded++;
		for (int i = 0; i < sizes.length; i++) {
			if (room < totalPref)
				sizes[i] = min[i] + (pref[i] - min[i]) * shrink;
			else if (expand[i]) sizes[i] += (room - totalPref) / expanded;
		}
		return sizes;
	}

	private static void spread(float[] sizes, int from, int count, float size) {
		float lack = size - sum(sizes, from, count);
		for (int i = from; i < from + count && lack > 0; i++)
			sizes[i] += lack / count;
	}

	private static float sum(float[] sizes, int from, int count) {
		float sum = 0;
		for (int i = from; i < from + count; i++)
			sum += sizes[i];
		return sum;
	}

	/** Where a size sits in room by an alignment along one axis: at the low side, the high side or centred. */
	private static float offset(int align, int low, int high, float room) {
		return (align & low) != 0 ? 0 : (align & high) != 0 ? room : room / 2;
	}

	@Override
	public Actor hit(float x, float y) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Actor child = children.get(i);
			Actor hit = child.hit(x - child.x, y - child.y);
			if (hit != null) return hit;
		}
		return super.hit(x, y);
	}

	@Override
	public void draw(SpriteBatch batch, float parentX, float parentY) {
		for (Actor child : children)
			child.draw(batch, parentX + x, parentY + y);
	}

	/** A cell of the grid: its actor and how the actor is sized and placed in it. */
	public static class Cell implements Cloneable {
		Actor actor;
		int row, column, colspan = 1, align = Align.center;
		float width = -1, height = -1, minWidth, padTop, padLeft, padBottom, padRight;
		boolean expandX, expandY, fillX, fillY, uniformX;
		/** Sizes the layout computed. */
		float minW, prefW, minH, prefH;

		Cell copy(Actor actor) {
			try {
				Cell cell = (Cell) clone();
				cell.actor = actor;
				return cell;
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}

		public Cell pad(float pad) { return pad(pad, pad, pad, pad); }

		public Cell pad(float top, float left, float bottom, float right) {
			padTop = top;
			padLeft = left;
			padBottom = bottom;
			padRight = right;
			return this;
		}

		public Cell colspan(int colspan) { this.colspan = colspan; return this; }

		public Cell width(float width) { this.width = width; return this; }

		public Cell height(float height) { this.height = height; return this; }

		public Cell minWidth(float minWidth) { this.minWidth = minWidth; return this; }

		public Cell expand(boolean x, boolean y) {
			expandX = x;
			expandY = y;
			return this;
		}

		public Cell expandX() { expandX = true; return this; }

		public Cell expandY() { expandY = true; return this; }

		public Cell fill(boolean x, boolean y) {
			fillX = x;
			fillY = y;
			return this;
		}

		public Cell fillX() { fillX = true; return this; }

		public Cell fillY() { fillY = true; return this; }

		/** All uniformX cells get the widest one's width. */
		public Cell uniformX() { uniformX = true; return this; }

		public Cell align(int align) { this.align = align; return this; }

		public Cell bottom() { align = (align | Align.bottom) & ~Align.top; return this; }

		/** Centres both ways, as TableLayout did: it undoes an earlier bottom(). */
		public Cell center() { align = Align.center; return this; }
	}
}
