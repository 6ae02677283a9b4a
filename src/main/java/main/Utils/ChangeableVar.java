package main.Utils;

/**Обёртка для изменяемой переменной.
 * @param <T> тип переменной (тип зависит от конструктора)
 */
public class ChangeableVar<T>{
	
	T var;
	
	/**Создаёт обёртку с начальным значением.
	 * @param n_var начальное значение, задаёт тип переменной
	 */
	public ChangeableVar(T n_var) {
		var = n_var;
	}
	
	/** Метод для получения переменной
	 * @return Переменная
	 */
	public T getVar() {
		return var;
	}
	
	/**Метод для изменения переменной типа T
	 * @param new_var новое значение
	 */
	public void setVar(T new_var) {
		var = new_var;
	}
	
}
