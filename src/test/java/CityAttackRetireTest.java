import org.junit.Test;

/** J33/J35: a lost attack the gold cannot pay, with only the lord left: the player retires (99). */
public class CityAttackRetireTest extends CityPlay {

    @Test
    public void lostAttackWithOnlyTheLordRetiresThePlayer() {
        CityAttackLossTest.loseAttack(100, 1);
        keys(OK);
        GameHarness.waitFor(99);
        noException();
    }
}
