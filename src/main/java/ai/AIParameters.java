/*
 * Immutable set of behaviour choices for one AI, plus how often it decides.
 */
package ai;

public class AIParameters {
	
	public final CallRating cr;
	public final DefendRating dr;
	public final StartAttackRating sar;
	public final AttackRating ar;
	public final Expand e;
	public final BuildRating br;
	public final MoveRating mr;
	/**
	 * This is also the step by which each AI cooldown and attack counter moves per decision. With
	 * 10, the 30-unit attack limit is passed on the fourth decision.
	 */
	public final int respondTime;
	
	public AIParameters(CallRating cr, DefendRating dr, StartAttackRating sar,
			AttackRating ar, Expand e, BuildRating br, MoveRating mr, int respondTime) {
		this.cr          = cr;
		this.dr          = dr;
		this.sar         = sar;
		this.ar          = ar;
		this.e           = e;
		this.br          = br;
		this.mr          = mr;
		this.respondTime = respondTime;
	}
	
	public static enum AttackRating {
		ACTIVE, PASSIVE
	}
	
	public static enum BuildRating {
		DONT, POPULATOR, MEDIATOR, ACTIVATOR
	}
	
	/**
	 * ALWAYS sends every reachable ship to attacks and defence, DEFENSIVE only to defence, and
	 * NEVER leaves both to the narrower ratings.
	 */
	public static enum CallRating {
		ALWAYS, DEFENSIVE, NEVER
	}
	
	public static enum DefendRating {
		ACTIVE, PASSIVE
	}
	
	public static enum Expand {
		YES, NO
	}
	
	public static enum MoveRating {
		DANGEROUS, EQUALLY, DONT
	}
	
	public static enum StartAttackRating {
		DONT, DEFENSIVE, AGGRESSIVE, INSANE
	}
}
