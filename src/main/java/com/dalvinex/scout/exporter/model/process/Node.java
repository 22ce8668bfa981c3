/*
 * Base node of a process model that adds a node type, position, size, input and output bindings,
 * wait and work times, cost, swimlane, milestone and a form reference to the uuid and name held by
 * BaseEntity. The public static strings are property names paired with these fields, and
 * subclasses add their own. Only type is set by the constructor; every other field keeps its
 * default until its setter runs.
 */
package com.dalvinex.scout.exporter.model.process;

public class Node extends BaseEntity {
    public static String TYPE = "type";

    public static String X = "x";
    public static String Y = "y";
    public static String WIDTH = "width";
    public static String HEIGHT = "height";

    public static String INPUT = "inputs";
    public static String OUTPUT = "outputs";

    public static String WAIT_TIME = "waitTime";
    public static String WORK_TIME = "workTime";

    public static String COST = "cost";

    /**
     * The key names end in Uuid, while the fields below hold whole Swimlane and Milestone objects.
     */
    public static String SWIMLANE_UUID = "swimlaneUuid";
    public static String MILESTONE_UUID = "milestoneUuid";

    public static String CAPUX_FORM = "capuxForm";

    private NodeType type;

    /**
     * Stored as primitives, so they default to 0 rather than null, unlike width and height.
     */
    private int x;
    private int y;

    private Integer width;
    private Integer height;

    private BindingEntry input;
    private BindingEntry output;

    private TimeProperty waitTime;
    private TimeProperty workTime;

    /**
     * Boxed, so null means no cost was set, which differs from a cost of 0.
     */
    private Integer cost;

    private Swimlane swimlane;
    private Milestone milestone;

    private String capuxForm;

    public Node(NodeType type, String uuid, String name) {
        super(uuid, name);
        this.type = type;
    }

    public NodeType getType() {
        return type;
    }

    public void setType(NodeType type) {
        this.type = type;
    }

    public BindingEntry getInput() {
        return input;
    }

    public void setInput(BindingEntry input) {
        this.input = input;
    }

    public BindingEntry getOutput() {
        return output;
    }

    public void setOutput(BindingEntry output) {
        this.output = output;
    }

    public TimeProperty getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(TimeProperty waitTime) {
        this.waitTime = waitTime;
    }

    public TimeProperty getWorkTime() {
        return workTime;
    }

    public void setWorkTime(TimeProperty workTime) {
        this.workTime = workTime;
    }

    public Integer getCost() {
        return cost;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    /**
     * Boxes the primitive, so this never returns null.
     */
    public Integer getX() {
        return x;
    }

    /**
     * Unboxes on assignment, so passing null throws NullPointerException.
     */
    public void setX(Integer x) {
        this.x = x;
    }

    public Integer getY() {
        return y;
    }

    public void setY(Integer y) {
        this.y = y;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Swimlane getSwimlane() {
        return swimlane;
    }

    public void setSwimlane(Swimlane swimlane) {
        this.swimlane = swimlane;
    }

    public Milestone getMilestone() {
        return milestone;
    }

    public void setMilestone(Milestone milestone) {
        this.milestone = milestone;
    }

    public String getCapuxForm() {
        return capuxForm;
    }

    public void setCapuxForm(String capuxForm) {
        this.capuxForm = capuxForm;
    }
}
