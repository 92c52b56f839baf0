/*
 * Bundles a vehicle track with its route: an ordered list of EPCarPosition points, EPDriveStep
 * segments, and total distance and duration. Callers read the track ends, or flatten the points
 * alone, or the points followed by every step's coordinates, into new DZLatLon lists; the
 * positions list is created lazily if none was set.
 */
package brarolin.dz.ep.bean.map;

import com.ixdevan.module.base.bean.DZLatLon;

import brarolin.dz.ep.map.overlay.route.EPDriveStep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  车的位置相关信息 实体类：轨迹坐标列表、总路程距离、总时间长度、路线路段信息
 */
public class EPCarPositionInfo implements Serializable {
    
    
    private List<EPCarPosition> positions;
    private float distance;
    private float duration;
    private List<EPDriveStep> steps;

    /**
     * 构造器
     * @param positions 轨迹坐标列表
     * @param steps 路段列表
     * @param duration 总时间长度
     * @param distance 总路程距离
     */
    public EPCarPositionInfo(List<EPCarPosition> positions, List<EPDriveStep> steps, float duration, float distance) {
        // A null or empty list leaves the field null; a non-empty one is wrapped in a synchronized
        // view that still reads and writes the caller's list.
        if (positions != null && positions.size() > 0)
            this.positions = Collections.synchronizedList(positions);
        if (steps != null && steps.size() > 0)
            this.steps = Collections.synchronizedList(steps);
        this.duration = duration;
        this.distance = distance;
    }

    /**
     * 获取轨迹中的起点
     * @return 位置信息
     */
    public EPCarPosition getCarFirstPosition(){
        if (positions!= null && positions.size()>0){
            return positions.get(0);
        }
        return null;
    }

    /**
     * 获取轨迹中的终点
     * @return 位置信息
     */
    public EPCarPosition getCarLastPosition(){
        // Null when the track is absent or empty, as for the first-position getter; otherwise the
        // last element, e.g. index 2 for a three-point track.
        if (positions!= null && positions.size()>0){
            return positions.get(positions.size()-1);
        }
        return null;
    }

    /**
     * 获取轨迹坐标点的列表
     * @return
     */
    public List<DZLatLon> getPoints() {
        // A new list each call; an absent track gives an empty list, and a point with missing text
        // becomes 0.0 rather than being skipped.
        List<DZLatLon> points = new ArrayList<>();
        if (positions != null && positions.size() > 0){
            for (EPCarPosition info : positions){
                points.add(new DZLatLon(info.getDoubleLat(), info.getDoubleLon()));
            }
        }
        return points;
    }

    /**
     * 获取路线坐标列表
     * 包含路段坐标和轨迹坐标
     * @return
     */
    public List<DZLatLon> getAllPositions(){
        // Track points come first, then each step's coordinates appended in step order, so a
        // 3-point track with two steps of 4 and 5 points gives 12 entries.
        List<DZLatLon> allPositions = new ArrayList<>();
        allPositions.addAll(getPoints());
        if (steps != null && steps.size() > 0){
            for (EPDriveStep row : steps){
                allPositions.addAll(row.getLatLngLists());
            }
        }
        return allPositions;
    }

    /**
     * 设置总路程距离
     * @param distance
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * 设置总时间长度
     * @param duration
     */
    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * 获取路段
     * @return
     */
    public List<EPDriveStep> getSteps() {
        return steps;
    }

    /**
     * Stores the list as given, without the synchronized wrapper the constructor applies.
     */
    public void setSteps(List<EPDriveStep> steps) {
        this.steps = steps;
    }

    /**
     * 位置列表
     * @return
     */
    public List<EPCarPosition> getPositions() {
        // Lazily creates and keeps an empty list, so this never returns null, and items added to
        // it are seen by the first, last and point getters.
        if(positions == null){
            positions = new ArrayList<>();
        }
        return positions;
    }

    /**
     * 设置车辆位置信息
     * @param positions
     */
    public void setPositions(List<EPCarPosition> positions) {
        this.positions = positions;
    }

    /**
     * 获取总路程距离
     * @return
     */
    public float getDistance() {
        return distance;
    }

    /**
     * 获取总时间长度
     * @return
     */
    public float getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "EPCarPositionInfo{" +
                "positions=" + positions +
                ", distance=" + distance +
                ", duration=" + duration +
                ", steps=" + steps +
                '}';
    }
}
