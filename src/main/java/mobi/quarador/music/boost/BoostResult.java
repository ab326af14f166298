/*
 * Holds the outcome of a boost request that spends stars: whether the response succeeded, an error
 * code and message, and the star counts required, deducted, remaining and lacking. toString
 * renders every field on one line.
 */
package mobi.quarador.music.boost;

public final class BoostResult {
    public String errorMessage;
    public int remainingStar;
    public boolean responseSuccess;
    public int lackStar;
    public int requiredStar;
    public int errorCode;
    public int deductStar;

    @Override
    public final String toString() {
        return "BoostResult{" +
                "errorMessage='" + this.errorMessage + '\'' +
                ", remainingStar=" + this.remainingStar +
                ", responseSuccess=" + this.responseSuccess +
                ", lackStar=" + this.lackStar +
                ", requiredStar=" + this.requiredStar +
                ", errorCode=" + this.errorCode +
                ", deductStar=" + this.deductStar + '}';
    }
}
