/*
 * Holds expression actions in insertion order: build hands the same context to each action in
 * turn, execute returns a list whose element i is the result of action i, and iteration walks the
 * same backing list.
 */
package logic.program;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListExpr implements ExprAction, Iterable<ExprAction> {
	List<ExprAction> list = new ArrayList<>();
	public void add(ExprAction action)
	{
		list.add(action);
	}
	
	
	@Override
	public void build(Context c) {
		for (ExprAction exprAction : list) {
			exprAction.build(c);
		}

	}

	@Override
	public List execute(Context c) {
		ArrayList res=new ArrayList();
		
		for (ExprAction exprAction : list) {
			res.add(exprAction.execute(c));
		}
		
		return res;
	}


	public List<ExprAction> getList() {
		return list;
	}


	@Override
	public Iterator<ExprAction> iterator() {
		return list.iterator();
	}

}
