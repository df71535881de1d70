/*
 * Turns touches into an ordered list of grid cells and draws that list. onSizeChanged fixes a
 * square grid of three cells per side, and touch events map each point to a dot through hit bands.
 * A joined dot is marked in mDrawLookup and appended to mPattern, so the two always hold the same
 * dots, and each change goes to both listener interfaces as a read-only copy. onDraw reads the
 * same state, plus the live finger position while mPatternInProgress is set. The pattern and the
 * display mode survive a configuration change through SavedState as a digit string.
 */
package com.telvitia.creativelocker.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 3x3 pattern-unlock pad. The finger joins dots; each dot joins once, and a dot that the stroke
 * jumps straight over (a corner to the opposite corner, say) joins on the way. Listeners hear
 * the start, each dot added, the finished pattern on release, and a pattern dropped by a cancel.
 * The pattern stays drawn after release: setDisplayMode colours it as right or wrong, and
 * clearPattern or the next touch wipes it.
 */
public class LockPatternView extends View {

	/**
	 * One dot of the pad, by row and column (0 to 2). There is one instance per dot.
	 */
	public static final class Cell {
		/**
		 * All nine cells are made once, so cells can be compared with == and of() never allocates.
		 */
		private static final Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			if (row < 0 || row > 2 || column < 0 || column > 2) {
				throw new IllegalArgumentException("row and column must be in 0..2: " + row + "," + column);
			}
			return sCells[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/**
	 * How a drawn pattern shows: Correct in blue (also while drawing), Wrong in red.
	 */
	public enum DisplayMode {
		Correct, Wrong
	}

	/**
	 * Both listener interfaces declare the same four methods; when both are set, each hears every
	 * event, this one first.
	 */
	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	public interface PatternChangeListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_IDLE = 0x99FFFFFF;
	private static final int COLOR_CORRECT = 0xFF33B5E5;
	private static final int COLOR_WRONG = 0xFFFF4444;
	// Share of a cell that counts as a hit on its dot.
	private static final float HIT_FACTOR = 0.6f;
	/**
	 * The preferred side in dp when the parent leaves the size open or only caps it.
	 */
	private static final int DEFAULT_SIZE_DP = 240;

	/**
	 * The joined dots in order; there are at most nine, because mDrawLookup blocks repeats.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * True for every dot in mPattern, so hit tests can reject repeats without searching the list.
	 */
	private final boolean[][] mDrawLookup = new boolean[3][3];
	private DisplayMode mDisplayMode = DisplayMode.Correct;
	/**
	 * True from the first joined dot until release or cancel; while it is set, the path is drawn
	 * on to the finger.
	 */
	private boolean mPatternInProgress;
	/**
	 * The last finger position, -1 before any touch.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;

	private OnPatternListener mOnPatternListener;
	private PatternChangeListener mPatternChangeListener;

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	// Grid geometry, set in onSizeChanged: a square grid centred in the view.
	private float mLeft;
	private float mTop;
	private float mCellSize;

	public LockPatternView(Context context) {
		super(context);
		init();
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClickable(true);
		setHapticFeedbackEnabled(true);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mDotPaint.setStyle(Paint.Style.FILL);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mOnPatternListener = listener;
	}

	public void setPatternChangeListener(PatternChangeListener listener) {
		mPatternChangeListener = listener;
	}

	/**
	 * Colours the pattern on the pad, e.g. Wrong after a pattern that did not match.
	 */
	public void setDisplayMode(DisplayMode mode) {
		mDisplayMode = mode;
		invalidate();
	}

	/**
	 * Wipes the pad for a new pattern.
	 */
	public void clearPattern() {
		// Wipes the pad without telling listeners; onPatternCleared comes only from touch events.
		resetPattern();
	}

	private void resetPattern() {
		mPattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mDrawLookup[i][j] = false;
			}
		}
		// Wiping also resets the colour, so a Wrong pattern does not tint the next attempt.
		mDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	private void notifyStart() {
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternStart();
		}
		if (mPatternChangeListener != null) {
			mPatternChangeListener.onPatternStart();
		}
	}

	private void notifyCleared() {
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternCleared();
		}
		if (mPatternChangeListener != null) {
			mPatternChangeListener.onPatternCleared();
		}
	}

	private void notifyCellAdded() {
		// One read-only copy goes to both listeners, so neither sees later additions nor can
		// change mPattern.
		List<Cell> pattern = Collections.unmodifiableList(new ArrayList<Cell>(mPattern));
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternCellAdded(pattern);
		}
		if (mPatternChangeListener != null) {
			mPatternChangeListener.onPatternCellAdded(pattern);
		}
	}

	private void notifyDetected() {
		List<Cell> pattern = Collections.unmodifiableList(new ArrayList<Cell>(mPattern));
		if (mOnPatternListener != null) {
			mOnPatternListener.onPatternDetected(pattern);
		}
		if (mPatternChangeListener != null) {
			mPatternChangeListener.onPatternDetected(pattern);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Rounds the dp size to pixels; at density 2 the default is 480 px.
		int def = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
		int w = sizeFor(widthMeasureSpec, def);
		int h = sizeFor(heightMeasureSpec, def);
		// Square unless the parent insists on a size.
		int side = Math.min(w, h);
		// Example at density 2: an exact width of 720 with a height of at most 1000 gives 720x480,
		// because only the side that is not exact is squared down.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			w = side;
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			h = side;
		}
		setMeasuredDimension(w, h);
	}

	private static int sizeFor(int spec, int def) {
		int size = MeasureSpec.getSize(spec);
		switch (MeasureSpec.getMode(spec)) {
		case MeasureSpec.EXACTLY:
			return size;
		case MeasureSpec.AT_MOST:
			return Math.min(size, def);
		default:
			return def;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float width = w - getPaddingLeft() - getPaddingRight();
		float height = h - getPaddingTop() - getPaddingBottom();
		// Taking the max with 0 keeps the side from going negative when the padding exceeds the
		// view. Example: 720x480 with no padding gives cells of 160 and mLeft 120, which centres
		// the square horizontally.
		float side = Math.max(0, Math.min(width, height));
		mCellSize = side / 3f;
		mLeft = getPaddingLeft() + (width - side) / 2f;
		mTop = getPaddingTop() + (height - side) / 2f;
	}

	private float centerX(int column) {
		return mLeft + column * mCellSize + mCellSize / 2f;
	}

	private float centerY(int row) {
		return mTop + row * mCellSize + mCellSize / 2f;
	}

	/**
	 * The row or column whose hit band holds pos, or -1 between bands.
	 */
	private int hitIndex(float pos, float start) {
		// Example with cells of 160 and start 0: hitSize is 96 and the bands are 32..128, 192..288
		// and 352..448, so a point at 150 lies between bands and hits nothing.
		float hitSize = mCellSize * HIT_FACTOR;
		float offset = start + (mCellSize - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			float from = offset + mCellSize * i;
			if (pos >= from && pos <= from + hitSize) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The dot under (x, y) if it is not joined yet, else null.
	 */
	private Cell checkForNewHit(float x, float y) {
		int row = hitIndex(y, mTop);
		int column = hitIndex(x, mLeft);
		// A dot already in the pattern counts as no hit, which is how each dot joins only once.
		if (row < 0 || column < 0 || mDrawLookup[row][column]) {
			return null;
		}
		return Cell.of(row, column);
	}

	private void addCell(Cell cell) {
		mDrawLookup[cell.getRow()][cell.getColumn()] = true;
		mPattern.add(cell);
		// Vibrates only because init enabled haptic feedback.
		performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		// Listeners hear of the dot after it is recorded, so their copy already includes it.
		notifyCellAdded();
	}

	/**
	 * Joins the dot under (x, y), and first the dot in between when the stroke jumped over one
	 * in a straight line. Returns the dot joined, or null.
	 */
	private Cell detectAndAddHit(float x, float y) {
		Cell cell = checkForNewHit(x, y);
		if (cell == null) {
			return null;
		}
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			int gapRow = last.getRow();
			int gapColumn = last.getColumn();
			// A jump of two rows sets the middle row unless the column moved by exactly one, a
			// knight's move with no dot between; columns are handled the same way. Example: from
			// (0,0) to (2,2) the gap is (1,1), and from (0,0) to (0,2) it is (0,1).
			if (Math.abs(dRow) == 2 && Math.abs(dColumn) != 1) {
				gapRow = last.getRow() + (dRow > 0 ? 1 : -1);
			}
			if (Math.abs(dColumn) == 2 && Math.abs(dRow) != 1) {
				gapColumn = last.getColumn() + (dColumn > 0 ? 1 : -1);
			}
			// When there is no gap the coordinates stay on the last dot, which is already marked,
			// so nothing is added; a gap dot that was joined earlier is not added again either.
			if (!mDrawLookup[gapRow][gapColumn]) {
				addCell(Cell.of(gapRow, gapColumn));
			}
		}
		addCell(cell);
		return cell;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new touch wipes the previous pattern and its Wrong colouring, even when the
			// finger lands between dots.
			resetPattern();
			Cell hit = checkForNewHit(x, y);
			if (hit != null) {
				mPatternInProgress = true;
				notifyStart();
				addCell(hit);
			} else if (mPatternInProgress) {
				mPatternInProgress = false;
				notifyCleared();
			}
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The batched historical points are replayed in order, so a fast stroke still joins
			// every dot it crossed between events.
			for (int i = 0; i < event.getHistorySize(); i++) {
				moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			moveTo(x, y);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// A release with no dot joined reports nothing.
			if (!mPattern.isEmpty()) {
				mPatternInProgress = false;
				notifyDetected();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mPatternInProgress) {
				mPatternInProgress = false;
				// A cancel wipes the pad before it tells the listeners.
				resetPattern();
				notifyCleared();
			}
			return true;
		default:
			// Any other action, a second pointer for instance, is not consumed.
			return false;
		}
	}

	private void moveTo(float x, float y) {
		Cell hit = detectAndAddHit(x, y);
		if (hit != null && !mPatternInProgress) {
			// The finger went down between dots and has now reached one.
			mPatternInProgress = true;
			notifyStart();
		}
		mInProgressX = x;
		mInProgressY = y;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until onSizeChanged has given the grid a size.
		if (mCellSize <= 0) {
			return;
		}
		int modeColor = mDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
		// Sizes scale with the cell: for 160 px cells the rings have a 48 px radius and the dots
		// 12.8 px, or 19.2 px once joined.
		float ringRadius = mCellSize * 0.3f;
		float dotRadius = mCellSize * 0.08f;
		mRingPaint.setStrokeWidth(Math.max(1f, mCellSize * 0.03f));

		// The path under the dots: from dot to dot, then on to the finger while drawing.
		if (!mPattern.isEmpty()) {
			// rewind empties the path but keeps its storage for reuse on each frame.
			mPath.rewind();
			Cell first = mPattern.get(0);
			mPath.moveTo(centerX(first.getColumn()), centerY(first.getRow()));
			for (int i = 1; i < mPattern.size(); i++) {
				Cell c = mPattern.get(i);
				mPath.lineTo(centerX(c.getColumn()), centerY(c.getRow()));
			}
			if (mPatternInProgress) {
				mPath.lineTo(mInProgressX, mInProgressY);
			}
			mPathPaint.setColor(modeColor);
			// setAlpha must come after setColor, because setColor replaces the alpha too; the line
			// shows at half opacity under the dots drawn next.
			mPathPaint.setAlpha(128);
			mPathPaint.setStrokeWidth(dotRadius * 1.5f);
			canvas.drawPath(mPath, mPathPaint);
		}

		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float cx = centerX(column);
				float cy = centerY(row);
				boolean joined = mDrawLookup[row][column];
				// Joined dots take the mode colour; the others stay idle, with a white centre.
				int color = joined ? modeColor : COLOR_IDLE;
				mRingPaint.setColor(color);
				canvas.drawCircle(cx, cy, ringRadius, mRingPaint);
				mDotPaint.setColor(joined ? color : Color.WHITE);
				canvas.drawCircle(cx, cy, joined ? dotRadius * 1.5f : dotRadius, mDotPaint);
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		StringBuilder cells = new StringBuilder(mPattern.size());
		for (Cell c : mPattern) {
			// Uses the same digit encoding as LockPatternUtils.serialize; for example, (2, 1) is
			// saved as '7'.
			cells.append((char) ('0' + c.getRow() * 3 + c.getColumn()));
		}
		return new SavedState(super.onSaveInstanceState(), cells.toString(), mDisplayMode.ordinal());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Rebuilds mPattern and mDrawLookup together without notifying listeners;
		// mPatternInProgress stays false, so no line to a finger is drawn.
		resetPattern();
		String cells = ss.mSerializedPattern;
		for (int i = 0; cells != null && i < cells.length(); i++) {
			int index = cells.charAt(i) - '0';
			// Characters outside 0..8 are skipped instead of failing the restore.
			if (index >= 0 && index < 9) {
				Cell c = Cell.of(index / 3, index % 3);
				mDrawLookup[c.getRow()][c.getColumn()] = true;
				mPattern.add(c);
			}
		}
		DisplayMode[] modes = DisplayMode.values();
		// An ordinal outside the enum leaves the Correct mode that resetPattern set.
		if (ss.mDisplayMode >= 0 && ss.mDisplayMode < modes.length) {
			mDisplayMode = modes[ss.mDisplayMode];
		}
		invalidate();
	}

	/**
	 * The drawn pattern (dots as digits row * 3 + column, in order) and its display mode, kept
	 * across a configuration change.
	 */
	public static class SavedState extends BaseSavedState {
		@SuppressWarnings("unchecked")
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

		private final String mSerializedPattern;
		private final int mDisplayMode;

		SavedState(Parcelable superState, String serializedPattern, int displayMode) {
			super(superState);
			mSerializedPattern = serializedPattern;
			mDisplayMode = displayMode;
		}

		SavedState(Parcel in) {
			super(in);
			// Reads the fields in the order writeToParcel writes them: the string, then the int.
			mSerializedPattern = in.readString();
			mDisplayMode = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(mSerializedPattern);
			dest.writeInt(mDisplayMode);
		}
	}
}
