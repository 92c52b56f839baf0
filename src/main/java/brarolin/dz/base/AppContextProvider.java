package brarolin.dz.base;

/** Second name for AppContextHolder, giving the same application context. */
public class AppContextProvider extends AppContextHolder {
}
