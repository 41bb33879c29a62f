/*
 * Immutable settings that NewAI reads on each decision: the enums choose attack eagerness, ship
 * distribution, building mix and expansion, and DONT turns that behaviour off.
 */
package ai;

public class NewAIParameters {
    public enum StartAttackRating {DONT, DEFENSIVE, AGGRESSIVE, INSANE}

    public enum MoveRating {DANGEROUS, EQUALLY, DONT}

    public enum BuildRating {DONT, POPULATOR, MEDIATOR, ACTIVATOR}

    public enum Expand {YES, NO}

    public final StartAttackRating sar;
    public final Expand e;
    public final BuildRating br;
    public final MoveRating mr;
    /**
     * Timer period between decisions, also added to the attack-time counters on each decision.
     */
    public final int respondTime;

    public NewAIParameters(StartAttackRating sar, Expand e, BuildRating br, MoveRating mr, int respondTime) {
        this.sar = sar;
        this.e = e;
        this.br = br;
        this.mr = mr;
        this.respondTime = respondTime;
    }
}
