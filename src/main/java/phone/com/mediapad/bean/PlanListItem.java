package phone.com.mediapad.bean;

/** A plan as an entry of ReadingPlanListChoosingAct's list; its key is the plan's id. */
public class PlanListItem {
	public final ReadingPlan plan;

	public PlanListItem(ReadingPlan plan) {
		this.plan = plan;
	}

	public String getKey() {
		// The key is the plan's id, so two entries for one plan share a key.
		return plan.getId();
	}
}
