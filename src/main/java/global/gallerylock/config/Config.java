package global.gallerylock.config;

public class Config {
    public static String storedText;
    public static String secondStoredText;
    public static String thirdStoredText;
    public static int storedNumber;
    public static boolean storedFlag;
    public static int valueOneTwenty = 120;
    public static int secondStoredNumber;
    public static int thirdStoredNumber;
    public static int valueFour = 4;
    public static int valueTwo = 2;
    public static int valueThree = 3;
    public static int valueOne = 1;
}
