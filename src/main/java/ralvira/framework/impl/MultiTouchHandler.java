/*
 * Tracks up to 20 touch pointers in parallel slot arrays indexed by slot, not by pointer id.
 * onTouch runs on the UI thread and records raw positions and pending events per pointer id.
 * touchLoop runs under the same lock and turns those events into per-frame flags, frees finished
 * slots and packs the live ones to the front. Readers then ask for the nth active touch, with
 * positions scaled on the way out, or take a pooled list of events built from the packed slots.
 */
package ralvira.framework.impl;

import android.annotation.SuppressLint;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import ralvira.framework.Input;
import ralvira.framework.Pool;

import java.util.ArrayList;
import java.util.List;

import lib.eltemex.CPoint;

@SuppressLint("ClickableViewAccessibility")
public class MultiTouchHandler implements View.OnTouchListener {
	private final int TOUCH_MULTI_MAX = 20;
	CPoint[] touchpos;
	/**
	 * Pending event written by onTouch: 0 new down, 2 still down, 1 released, -1 none or
	 * cancelled.
	 */
	int[] touchevent;
	/**
	 * Flag for the current frame as set by touchLoop: 0 just pressed, 2 held, 1 just released, -1
	 * inactive.
	 */
	int[] touchflg;
	/**
	 * Pointer id from the MotionEvent for each slot, -1 when the slot is free.
	 */
	int[] touchid;
	float scaleX;
    float scaleY;
    Pool<Input.GTouchEvent> touchEventPool;
	List<Input.GTouchEvent> touchEvents;
	List<Input.GTouchEvent> touchEventsBuffer;

	public MultiTouchHandler(View view, float scaleX, float scaleY) {
		touchpos = new CPoint[TOUCH_MULTI_MAX];
		touchevent = new int[TOUCH_MULTI_MAX];
		touchflg = new int[TOUCH_MULTI_MAX];
		touchid = new int[TOUCH_MULTI_MAX];
		touchEvents = new ArrayList<Input.GTouchEvent>();
        touchEventsBuffer = new ArrayList<Input.GTouchEvent>();

        Pool.PoolObjectFactory<Input.GTouchEvent> factory = new Pool.PoolObjectFactory<Input.GTouchEvent>() {
            public Input.GTouchEvent createObject() {
                return new Input.GTouchEvent();
            }
        };
        touchEventPool = new Pool<Input.GTouchEvent>(factory, 100);

		view.setOnTouchListener(this);
		this.scaleX = scaleX;
        this.scaleY = scaleY;
		for(int i=0;i<TOUCH_MULTI_MAX;i++){
			touchpos[i] = new CPoint();
			touchevent[i] = -1;
			touchflg[i] = -1;
			touchid[i] = -1;
		}
	}

	// システムIDから配列番号サーチ
	private int SysTouchIdGet(int tid){
		for(int i=0,retno=-1;i<TOUCH_MULTI_MAX;i++){
			if(touchid[i] == tid){
				return i;
			}else if((touchid[i] == -1) && (retno == -1)){
				retno = i;
			}else if(i == (TOUCH_MULTI_MAX-1)){
				return (retno == -1)?(TOUCH_MULTI_MAX-1):retno;
			}
		}
		return (TOUCH_MULTI_MAX-1);
	}
	// 現在のタッチ数を取得
	public int SysTouchIdMax(){
		int ctt = 0;
		for(int i=0;i<TOUCH_MULTI_MAX;i++){
			if(touchid[i] != -1) ctt++;
		}
		return ctt;
	}
	// 有効なタッチのctt番目を返す
	public int SysTouchIdCtt(int ctt){
		// Returns the slot of the ctt-th occupied slot, counting from 0; past the end it falls
		// back to the last occupied slot, or 19 if none is occupied.
		int retno = (TOUCH_MULTI_MAX-1);
		for(int i=0;i<TOUCH_MULTI_MAX;i++){
			if(touchid[i] != -1){
				retno = i;
				if(--ctt < 0) return i;
			}
		}
		return retno;
	}
	// タッチ情報更新
	private void SysTouchSet(int tid, int flg, CPoint pos){
		int tno = SysTouchIdGet(tid);
		touchid[tno] = tid;
		touchevent[tno] = flg;
		touchpos[tno] = pos;
	}
	private void SysTouchSetP(int tid, CPoint pos){
		int tno = SysTouchIdGet(tid);
		touchpos[tno] = pos;
	}
	private void SysTouchSet(int tid, int flg){
		int tno = SysTouchIdGet(tid);
		touchevent[tno] = flg;
	}

	// タッチ入力
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		synchronized(this){	// ここから先MAIN会と重複しない
			// The masked action drops the pointer index, so for pointer down and up only the
			// pointer at getActionIndex changes its event, and every other pointer just has its
			// position refreshed.
			int action = MotionEventCompat.getActionMasked(event);
			int count = MotionEventCompat.getPointerCount(event);
			int pid;
			CPoint tp;
			for(int i=0; i<count; i++) {
				pid = MotionEventCompat.getPointerId(event, i);
				tp = new CPoint(MotionEventCompat.getX(event, i),MotionEventCompat.getY(event, i));
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					SysTouchSet(pid, 0, tp);
					break;
				// On a move, every pointer's position is refreshed and its event is left as it
				// was.
				case MotionEvent.ACTION_MOVE:
					if(i == MotionEventCompat.getActionIndex(event)){
						SysTouchSetP(pid, tp);
					}else{
						SysTouchSetP(pid, tp);
					}
					break;
				case MotionEvent.ACTION_UP:
					SysTouchSet(pid, 1);
					break;
				case MotionEvent.ACTION_CANCEL:
					// Event -1 frees the slot in the next touchLoop without reporting a release.
					SysTouchSet(pid, -1);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					if(i == MotionEventCompat.getActionIndex(event)){
						SysTouchSet(pid, 0, tp);
					}else{
						SysTouchSetP(pid, tp);
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					if(i == MotionEventCompat.getActionIndex(event)){
						SysTouchSet(pid, 1);
					}else{
						SysTouchSetP(pid, tp);
					}
					break;
				}
			}
			return true;
		}
	}

	// タッチ状態を返す
	public int getTouchFlg(int pointer)	{
		synchronized(this){	// ここから先MAIN会と重複しない
			// pointer is an index among active touches in slot order, not a pointer id; an index
			// out of range gives -1.
			return (pointer < 0) ? -1 : ((pointer >= SysTouchIdMax()) ? -1 :
			touchflg[SysTouchIdCtt(pointer)]);
		}
	}
	// タッチ座標を返す
	public CPoint getTouchPos(int pointer)	{
		synchronized(this){	// ここから先MAIN会と重複しない
			// An index out of range gives a default CPoint; otherwise the raw position is scaled,
			// so raw x 540 with scaleX 0.5 gives 270.
			return (pointer < 0) ? new CPoint() : ((pointer >= SysTouchIdMax()) ? new CPoint() :
				new CPoint(touchpos[SysTouchIdCtt(pointer)].x * scaleX, touchpos[SysTouchIdCtt(pointer)].y * scaleY));
		}
	}
	// タッチ数を返す
	public int getTouchCount()	{
		return SysTouchIdMax();
	}
    // タッチ更新+タッチマルチ
	public synchronized void touchLoop(){
		// タッチ補正・未入力確定・有効確定
		int delctt = 0;
		for(int z=0;z<TOUCH_MULTI_MAX;z++){
			if(touchevent[z] == 0){	// 新規DOWN
				touchflg[z] = 0;	// 有効とする
				touchevent[z] = 2;	// DOWN継続へ
			}else if(touchevent[z] == 2){	// DOWN継続
				touchflg[z] = 2;	// 有効のまま
			}else if(touchevent[z] == 1){	// 新規UP
				touchflg[z] = 1;	// 有効とする
				touchevent[z] = -1;	// 未入力へ
			}else{
				// Slots with event -1 (idle, cancelled, or released on the last frame) are cleared
				// and counted for packing.
				delctt++;
				touchflg[z] = -1;	// 未入力に確定
				touchid[z] = -1;	// ID未登録に確定
			}
		}
		// 整理
		if(delctt > 0){
			// Each cleared slot is removed by shifting every later slot down one place and
			// checking the same index again, until delctt clears are used up; this keeps live
			// slots contiguous from 0, which getTouchEvents relies on.
			for(int z=0,m=0; z<TOUCH_MULTI_MAX; z++){
				if(touchid[z] == -1){	// ID未登録＝以降のデータを詰める
					m=z+1;
					for(; m<TOUCH_MULTI_MAX; m++){
						touchpos[m-1] = new CPoint(touchpos[m]);
						touchevent[m-1] = touchevent[m];
						touchflg[m-1] = touchflg[m];
						touchid[m-1] = touchid[m];
					}
					z--;	// もう一度
					delctt--;
					if(delctt <= 0) break;
				}
			}
		}
	}
	// タッチ情報を返す
	public List<Input.GTouchEvent> getTouchEvents() {
        synchronized(this) {	// ここから先MAIN会と重複しない
            // Reads slots 0 to count-1 directly, relying on touchLoop's packing; type is the frame
            // flag and pointer is the system id.
            for(int i=0; i < SysTouchIdMax(); i++) {
                Input.GTouchEvent touchEvent = touchEventPool.newObject();
                touchEvent.type = touchflg[i];
                touchEvent.pointer = touchid[i];
                touchEvent.x = (int)(touchpos[i].x * scaleX);
                touchEvent.y = (int)(touchpos[i].y * scaleY);
                touchEventsBuffer.add(touchEvent);
            }
            // The previous call's events go back to the pool before the list is refilled, so the
            // returned list and its objects stay valid only until the next call.
            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                touchEventPool.free(touchEvents.get(i));
            }
            touchEvents.clear();
            touchEvents.addAll(touchEventsBuffer);
            touchEventsBuffer.clear();
            return touchEvents;
        }
    }
}
